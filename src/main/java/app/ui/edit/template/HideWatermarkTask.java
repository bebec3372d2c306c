/*
 * Runnable that sets the watermark view to GONE, removing it from layout. Unlike
 * DismissAndHideWatermarkTask, it leaves watermarkRemoved untouched.
 */
package app.ui.edit.template;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class HideWatermarkTask implements Runnable {
    public final TemplateEditActivity activity;

    @Override
    public final void run() {
        activity.watermarkView.setVisibility(View.GONE);
    }

    public HideWatermarkTask(TemplateEditActivity activity) {
        this.activity = activity;
    }
}
