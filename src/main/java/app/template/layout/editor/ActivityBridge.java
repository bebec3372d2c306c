/*
 * Action handler that only keeps a reference to the template edit activity and declares no methods
 * of its own.
 */
package app.template.layout.editor;

import app.template.layout.action.ActionHandler;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public class ActivityBridge implements ActionHandler {
    public final TemplateEditActivity activity;

    public ActivityBridge(TemplateEditActivity activity) {
        this.activity = activity;
    }
}
