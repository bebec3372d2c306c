// Shared part of the AppLovin MAX full-screen ad stand-ins: no UI; a load succeeds, and a show reports
// displayed, (rewarded) started/completed/user rewarded, then hidden, all on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class StandInFullscreenAd {
    private final MaxAd ad = new MaxAd() {
    };
    volatile MaxAdListener listener;
    private volatile boolean loading;
    private volatile boolean loaded;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadAd() {
        if (loading || loaded) return;
        loading = true;
        post(() -> {
            loading = false;
            loaded = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, -1);
            });
            return;
        }
        loaded = false;
        post(() -> {
            MaxAdListener l = listener;
            if (l == null) return;
            l.onAdDisplayed(ad);
            if (l instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener r = (MaxRewardedAdListener) l;
                r.onRewardedVideoStarted(ad);
                r.onRewardedVideoCompleted(ad);
                r.onUserRewarded(ad, new MaxReward() {
                });
            }
            l.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
