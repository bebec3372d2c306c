/*
 * Hooks for reporting render layers added or removed and a UI layer selected, plus a label getter.
 */
package app.template.layout.editor;

import app.overlay.layer.RenderLayer;
import app.overlay.layer.UiLayer;

public interface EditorCallback {

    void onLayerAdded(RenderLayer layer);

    void onLayerRemoved(RenderLayer layer);

    String getLabel();

    void onLayerSelected(UiLayer layer);

}
