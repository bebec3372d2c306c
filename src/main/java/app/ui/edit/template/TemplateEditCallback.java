/*
 * Holds the edit activity as an AssetPanel.Callback; the class declares nothing beyond its
 * constructor.
 */
package app.ui.edit.template;

import app.core.base.template.edit.panel.AssetPanel;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public class TemplateEditCallback implements AssetPanel.Callback
{
    public final TemplateEditActivity activity;

    public TemplateEditCallback(TemplateEditActivity activity) {
        this.activity = activity;
    }
}
