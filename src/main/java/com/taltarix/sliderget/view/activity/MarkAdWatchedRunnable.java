/*
 * Runs on the UI thread when a rewarded ad reports its reward. It sets the watched flag that
 * WatermarkHideRunnable later checks.
 */
package com.taltarix.sliderget.view.activity;

public final class MarkAdWatchedRunnable implements Runnable {
    public final RewardAdListener outer;

    public MarkAdWatchedRunnable(RewardAdListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.outer.watched.element = true;
    }
}
