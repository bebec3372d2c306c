/*
 * Handles the watch-ad button in the reward dialog by starting a rewarded ad. The ad's callbacks,
 * in RewardAdListener, share this listener's dialog and watched flag.
 */
package com.taltarix.sliderget.view.activity;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import kotlin.jvm.internal.Ref;

public final class FeedbackClickListener implements View.OnClickListener {
    public final WatermarkRemoveClickListener outer;
    public final Dialog rewardDialog;
    public final Ref.BooleanRef watched;

    public FeedbackClickListener(WatermarkRemoveClickListener outer, Dialog rewardDialog, Ref.BooleanRef watched) {
        this.outer = outer;
        this.rewardDialog = rewardDialog;
        this.watched = watched;
    }

    @Override
    public final void onClick(View it) {
        // VIP users get no ad, and neither does a screen that already records a watched ad. The
        // tap then does nothing and the dialog stays open.
        if (!AppPrefs.isVip(SharedPrefs.INSTANCE) && !this.outer.activity.watchedAd) {
            AdManager.INSTANCE.showAd(AdType.REWARD, new RewardAdListener(this), true);
        }
    }
}
