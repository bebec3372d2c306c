/*
 * Wraps an AppLovin MAX interstitial as an AdUnit. show plays the ad if one is loaded; otherwise
 * it starts a load and returns false. The ad and its listener are made on the first loadAd. The
 * listener reports to the callback last passed to show, retries failed loads after 3 s, and
 * reloads after each close or display failure. retryCount limits back-to-back load attempts, and
 * destroy cancels pending retries and frees the ad.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Interstitial ad unit backed by a MaxInterstitialAd that is created on the first load. context
 * must be an Activity, because loadAd casts it.
 */
public final class InterstitialAdWrapper implements AdUnit {

    /**
     * Null until the first loadAd and again after destroy; isReady treats null as not ready.
     */
    public MaxInterstitialAd interstitialAd;
    public String placementId;
    public Context context;
    /**
     * Loads started since the last successful load; onAdLoaded sets it back to 0.
     */
    public int retryCount;
    public AdCallback callback;
    /**
     * Handler() binds to the looper of the constructing thread, so the wrapper must be built on a
     * thread with a Looper, and delayed retries run there.
     */
    public final Handler handler;

    public InterstitialAdWrapper(String placementId, Context context) {
        this.handler = new Handler();
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public boolean show(AdCallback adCallback) {
        // Stored even when nothing is ready, so the load started below reports onAdLoaded to this
        // callback.
        this.callback = adCallback;
        if (!isReady()) {
            loadAd();
            return false;
        }
        interstitialAd.showAd();
        return true;
    }

    @Override
    public void destroy() {
        // Drops any pending 3 s retry, so it cannot build a new ad after destroy.
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null && context != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            // Clearing the field lets a later loadAd build a fresh ad and listener.
            interstitialAd = null;
        }
    }

    @Override
    public AdType getType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        // With no success, calls 1 to 4 load and leave retryCount at 4. The fifth call sees 4 > 3,
        // resets to 0 and returns without loading, so the next call starts a new round. A null
        // context also stops here.
        if (context == null || retryCount > 3) {
            retryCount = 0;
            return;
        }
        if (interstitialAd == null) {
            // The cast throws ClassCastException unless context is an Activity.
            interstitialAd = new MaxInterstitialAd(placementId, (Activity) context);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    retryCount = 0;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Closing counts as shown and feeds AdManager's interval gate.
                    if (callback != null) {
                        callback.onAdShown("MaxInterstitial");
                    }
                    SharedPreferences prefs = AdManager.prefs;
                    if (prefs != null) {
                        prefs.edit().putLong("key_last_show_ad", System.currentTimeMillis()).apply();
                    }
                    // Preloads the next ad so a later show can play at once.
                    loadAd();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    // The retry goes through loadAd, so it counts against the retry cap.
                    handler.postDelayed(InterstitialAdWrapper.this::loadAd, 3000);
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                    loadAd();
                }
            });
        }
        // Counted before the request, so a failure that arrives later is already in the count.
        retryCount++;
        interstitialAd.loadAd();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clears only the callback; the ad and any pending retry remain until destroy.
        this.callback = null;
    }
}
