/*
 * Closes the reward dialog on the UI thread after a rewarded ad fails. The dialog is reached
 * through RewardAdListener and then FeedbackClickListener.
 */
package com.taltarix.sliderget.view.activity;

import app.data.media.TemplateStore;

public final class DismissDialogRunnable implements Runnable {
    public final RewardAdListener outer;

    public DismissDialogRunnable(RewardAdListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        TemplateStore.INSTANCE.safeDismiss(this.outer.outer.rewardDialog);
    }
}
