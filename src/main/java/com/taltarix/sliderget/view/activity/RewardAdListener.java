/*
 * Callbacks for the rewarded ad started by FeedbackClickListener, each posted to the UI thread. On
 * failure the dialog closes, on reward the watched flag is set, and once the ad is shown the
 * watermark is hidden.
 */
package com.taltarix.sliderget.view.activity;

import app.ads.AdCallback;

public final class RewardAdListener implements AdCallback {
    public final FeedbackClickListener outer;

    public RewardAdListener(FeedbackClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdFailed() {
        this.outer.outer.activity.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void onRewardEarned(String rewardItem) {
        this.outer.outer.activity.runOnUiThread(new MarkAdWatchedRunnable(this));
    }

    @Override
    public void onAdShown(String rewardItem) {
        // WatermarkHideRunnable hides the mark only if the reward runnable has already set
        // watched. The result therefore depends on the ad library reporting the reward before the
        // shown event.
        this.outer.outer.activity.runOnUiThread(new WatermarkHideRunnable(this));
    }

    @Override
    public void onAdLoaded() {
    }
}
