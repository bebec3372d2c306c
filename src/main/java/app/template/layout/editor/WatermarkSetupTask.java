/*
 * Measures the view container, fits the template's aspect ratio inside it, and adds a watermark
 * image offset by bottom and end margins from the fitted area's edge. Container sizes go into
 * currentClip and pendingClip, fitted sizes into clipCount and lastClip; a RewardClickListener
 * with a fresh flag handles taps.
 */
package app.template.layout.editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.taltarix.premoment.R;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.prefs.store.SharedPrefs;

public final class WatermarkSetupTask implements Runnable {

    public final TemplateEditActivity activity;

    public WatermarkSetupTask(TemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TemplateEditActivity a = activity;
        // Sizes are read when this runs, so it must run after layout or both are 0.
        a.currentClip = a.viewContainer.getWidth();
        a.pendingClip = a.viewContainer.getHeight();
        int templateWidth = a.templateModel.getWidth();
        int templateHeight = a.templateModel.getHeight();
        float viewAspect = (float) a.currentClip / (float) a.pendingClip;
        float templateAspect = (float) templateWidth / (float) templateHeight;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 8388693;
        a.previewImage = new ImageView(a);
        a.previewImage.setTag("watermark");
        if (!a.changed && !SharedPrefs.prefs.getBoolean("isVip", false)) {
            a.previewImage.setVisibility(View.VISIBLE);
        }
        a.previewImage.setImageResource(R.drawable.ic_watermark_with_close);
        // Container relatively narrower: the template fills the width; e.g. a 1080x1920 container
        // and 1920x1080 template give fitted height 607 and a bottom offset of 656 plus 7 dp.
        if (viewAspect < templateAspect) {
            a.clipCount = a.currentClip;
            a.lastClip = (int) ((float) a.clipCount / templateAspect);
            int margin = (a.pendingClip - a.lastClip) / 2;
            layoutParams.bottomMargin = SizeUtils.dp2px(7) + margin;
            layoutParams.setMarginEnd(SizeUtils.dp2px(8));
            a.viewContainer.addView(a.previewImage, layoutParams);
        } else {
            // Otherwise the template fills the height; e.g. a 2000x1000 container and 1000x1000
            // template give fitted width 1000 and an end offset of 500 plus 8 dp.
            a.lastClip = a.pendingClip;
            a.clipCount = (int) ((float) a.lastClip * templateAspect);
            int margin_end = (a.currentClip - a.clipCount) / 2;
            layoutParams.bottomMargin = SizeUtils.dp2px(7);
            layoutParams.setMarginEnd(SizeUtils.dp2px(8) + margin_end);
            a.viewContainer.addView(a.previewImage, layoutParams);
        }
        // A new flag per setup, so an earlier reward does not carry over to this watermark.
        boolean[] rewardFlags = new boolean[]{false};
        a.previewImage.setOnClickListener(new RewardClickListener(a, rewardFlags));
    }
}
