/*
 * Runnable that closes the activity's current watermark dialog. WatermarkRemoveClickListener posts
 * it when the rewarded ad reports an error.
 */
package app.ui.edit.template;

import app.core.base.ui.UiHelper;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class DismissDialogTask implements Runnable {
    public final TemplateEditActivity activity;

    @Override
    public final void run() {
        // watermarkDialog is read when the task runs, not when it is built, so whichever dialog is
        // current at that moment is closed.
        UiHelper.INSTANCE.dismissDialog(activity.watermarkDialog);
    }

    public DismissDialogTask(TemplateEditActivity activity) {
        this.activity = activity;
    }
}
