/*
 * Click handler that marks the activity as loading, closes the dialog and calls openCutout at
 * once.
 */
package app.template.layout.editor;

import android.app.Dialog;
import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.data.media.TemplateStore;

public class DismissDialogClickListener implements View.OnClickListener {

    public final TemplateEditActivity activity;
    public final Dialog dialog;

    public DismissDialogClickListener(TemplateEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Setting loading first makes CutoutObserver skip its own openCutout call when the result
        // arrives later.
        activity.loading = true;
        TemplateStore.INSTANCE.safeDismiss(dialog);
        activity.openCutout();
    }
}
