/*
 * Runs on the UI thread after a rewarded ad is shown. It always closes the reward dialog, and if
 * the watched flag is already set it also hides the watermark icon and marks the activity as
 * ad-watched.
 */
package com.taltarix.sliderget.view.activity;

import android.widget.ImageView;

import app.data.media.TemplateStore;

import com.taltarix.premoment.R;

public final class WatermarkHideRunnable implements Runnable {
    public final RewardAdListener outer;

    public WatermarkHideRunnable(RewardAdListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(this.outer.outer.rewardDialog);
        FeedbackClickListener clickListener = this.outer.outer;
        if (clickListener.watched.element) {
            ImageView watermark = (ImageView) clickListener.outer.activity.findViewCached(R.id.iv_water_marker);
            watermark.setVisibility(4);
            // RenderOnSubscribe reads watchedAd, so later renders skip the watermark; 4 is
            // View.INVISIBLE, so the icon keeps its space.
            this.outer.outer.outer.activity.watchedAd = true;
        }
    }
}
