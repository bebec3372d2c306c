/*
 * Task that hides the activity's watermark preview image with GONE, so unlike INVISIBLE it also
 * gives up its layout space.
 */
package app.template.layout.editor;

import android.view.View;

import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class HideWatermarkTask implements Runnable {

    public final TemplateEditActivity activity;

    public HideWatermarkTask(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.previewImage.setVisibility(View.GONE);
    }
}
