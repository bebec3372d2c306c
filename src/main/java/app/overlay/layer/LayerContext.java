package app.overlay.layer;

import app.data.template.TemplateModel2;

/**
 * A slot of a template: the model it belongs to and the layer that fills it.
 */
public class LayerContext {
    public final TemplateModel2 config;
    public BaseLayer layer;

    public LayerContext(TemplateModel2 config) {
        this.config = config;
    }
}
