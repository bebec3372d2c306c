/*
 * Runs on the UI thread after a rewarded ad closes. It always dismisses the watermark dialog. Only
 * when the shared flag's first element is true does it mark the watermark as removed and hide its
 * view, keeping the view's space.
 */
package app.ui.edit.template;

import android.view.View;

import app.core.base.ui.UiHelper;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class DismissAndHideWatermarkTask implements Runnable {
    public final TemplateEditActivity activity;
    /**
     * This array is shared with the ad listener and read when run() executes, so a flag set after
     * construction is still seen.
     */
    public final boolean[] granted;

    @Override
    public final void run() {
        boolean[] granted = this.granted;
        UiHelper.INSTANCE.dismissDialog(activity.watermarkDialog);
        if (granted[0]) {
            activity.watermarkRemoved = true;
            activity.watermarkView.setVisibility(View.INVISIBLE);
        }

    }

    public DismissAndHideWatermarkTask(TemplateEditActivity activity, boolean[] granted) {
        this.activity = activity;
        this.granted = granted;
    }
}
