/*
 * Click handler that marks the cutout as skipped, closes the dialog and resumes editing at once.
 * CutoutResultObserver reads the flag so it does not resume editing again when the job ends.
 */
package app.ui.edit.template;

import android.app.Dialog;
import android.view.View;

import app.core.base.ui.UiHelper;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final TemplateEditActivity activity;
    public final Dialog dialog;

    public DismissDialogClickListener(TemplateEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before continueEditing, so a cutout result that arrives afterwards
        // already sees it.
        activity.cutoutSkipped = true;
        UiHelper.INSTANCE.dismissDialog(dialog);
        activity.continueEditing();
    }
}
