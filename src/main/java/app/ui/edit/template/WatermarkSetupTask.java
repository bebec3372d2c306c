/*
 * Sizes the preview to fit the template's aspect ratio inside the preview container and adds a
 * watermark image. It must run after the container is laid out, because it reads the container's
 * width and height. It stores the container and preview sizes on the activity. The watermark's
 * bottom and end margins include the empty band left by the fit, so the watermark sits within the
 * fitted preview rather than in that band. It also attaches a WatermarkRemoveClickListener with a
 * fresh rewarded flag.
 */
package app.ui.edit.template;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.storage.prefs.local.AppPreferences;

import com.blankj.utilcode.util.SizeUtils;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

public final class WatermarkSetupTask implements Runnable {
    public final TemplateEditActivity activity;

    @Override
    public final void run() {
        this.activity.containerWidth = this.activity.previewContainer.getWidth();
        this.activity.containerHeight = this.activity.previewContainer.getHeight();
        int tl_w = this.activity.templateModel.getWidth();
        int tl_h = this.activity.templateModel.getHeight();
        float bg_ratio = (float)this.activity.containerWidth / (float)this.activity.containerHeight;
        float tl_ratio = (float)tl_w / (float)tl_h;
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 8388693;
        this.activity.watermarkView = new ImageView(this.activity);
        this.activity.watermarkView.setTag("watermark");
        // The view is only made explicitly visible when the watermark has not been removed and the
        // user is not VIP.
        if (!this.activity.watermarkRemoved) {
            if (!AppPreferences.preferences.getBoolean("isVip", false)) {
                this.activity.watermarkView.setVisibility(View.VISIBLE);
            }
        }

        this.activity.watermarkView.setImageResource(R.drawable.ic_watermark_with_close);
        // A container that is relatively narrower than the template fits the width, leaving bands
        // above and below. For example, a 1080x1920 container (0.5625) and a 1080x1080 template
        // (1.0) give a 1080x1080 preview. The band is (1920-1080)/2 = 420 px, so the bottom margin
        // is 7dp plus 420 px.
        if (bg_ratio < tl_ratio) {
            this.activity.previewWidth = this.activity.containerWidth;
            this.activity.previewHeight = (int)((float)this.activity.previewWidth / tl_ratio);
            int wh_item = (this.activity.containerHeight - this.activity.previewHeight) / 2;
            layoutParams.bottomMargin = SizeUtils.dp2px(7.0F) + wh_item;
            layoutParams.setMarginEnd(SizeUtils.dp2px(8.0F));
            this.activity.previewContainer.addView(this.activity.watermarkView, layoutParams);
        } else {
            // Otherwise the height is fitted, leaving bands at the sides. For example, a 1080x1200
            // container (0.9) and a 1080x1920 template (0.5625) give a preview height of 1200 and
            // a width of (int)(1200*0.5625) = 675. The side band is (1080-675)/2 = 202 px, so the
            // end margin is 8dp plus 202 px.
            this.activity.previewHeight = this.activity.containerHeight;
            this.activity.previewWidth = (int)((float)this.activity.previewHeight * tl_ratio);
            int w_item = (this.activity.containerWidth - this.activity.previewWidth) / 2;
            layoutParams.bottomMargin = SizeUtils.dp2px(7.0F);
            layoutParams.setMarginEnd(SizeUtils.dp2px(8.0F) + w_item);
            this.activity.previewContainer.addView(this.activity.watermarkView, layoutParams);
        }

        // A new one-element array is created on each setup and shared by the listener and the
        // tasks it posts.
        boolean[] rewarded = new boolean[]{false};
        this.activity.watermarkView.setOnClickListener(new WatermarkRemoveClickListener(this.activity, rewarded));
    }

    public WatermarkSetupTask(TemplateEditActivity activity) {
        this.activity = activity;
    }
}
