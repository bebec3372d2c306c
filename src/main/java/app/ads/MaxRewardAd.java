/*
 * Reward ad unit backed by an AppLovin MAX rewarded ad, which is created on the first load. loadAd
 * builds the SDK object and its listener once; the listener reports events to whichever callback
 * show last stored, retries failed loads through the handler, and after each hidden ad records the
 * time AdManager spaces ads by and loads the next one. rewardedAd and the retry count are the
 * shared state, cleared by destroy and by a successful load respectively.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class MaxRewardAd implements AdUnit {

    public MaxRewardedAd rewardedAd;
    public String placementId;
    public Context context;
    /**
     * Set after the first reward of a play and cleared when the next video starts, so
     * onRewardEarned fires at most once per play.
     */
    public boolean rewardGranted;
    public int retryCount;
    public AdCallback callback;
    /**
     * Created with no Looper argument, so it posts retries to the looper of the constructing
     * thread.
     */
    public final Handler handler;

    public MaxRewardAd(String placementId, Context context) {
        this.handler = new Handler();
        this.placementId = placementId;
        this.context = context;
    }

    @Override
    public boolean show(AdCallback adCallback) {
        // Stored before the readiness check so that events from the load started below reach this
        // callback too.
        this.callback = adCallback;
        if (!isReady()) {
            loadAd();
            // A false return lets BaseAdProvider.showAd move on to the next unit of this type.
            return false;
        }
        MaxRewardedAd maxRewardedAd = rewardedAd;
        maxRewardedAd.showAd();
        return true;
    }

    @Override
    public void destroy() {
        // Drops pending retry runnables so none recreates the ad after destroy.
        handler.removeCallbacksAndMessages(null);
        MaxRewardedAd maxRewardedAd = rewardedAd;
        if (maxRewardedAd != null && context != null) {
            maxRewardedAd.setListener(null);
            MaxRewardedAd maxRewardedAd2 = rewardedAd;
            maxRewardedAd2.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public AdType getType() {
        return AdType.REWARD;
    }

    @Override
    public boolean isReady() {
        MaxRewardedAd maxRewardedAd = rewardedAd;
        if (maxRewardedAd != null) {
            if (maxRewardedAd.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Example: four failures in a row raise the count 1, 2, 3, 4; the fifth call, from the
        // delayed retry, sees 4 > 3, resets to 0 and stops, so a later call starts a fresh round
        // of four attempts. A null context also ends the round.
        if (context == null || retryCount > 3) {
            retryCount = 0;
            return;
        }
        if (rewardedAd == null) {
            // The cast needs context to be an Activity, which MaxAdProvider supplies.
            rewardedAd = MaxRewardedAd.getInstance(placementId, (Activity) context);
            MaxRewardedAd maxRewardedAd = rewardedAd;
            if (maxRewardedAd != null) {
                maxRewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                    }

                    @Override
                    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                        if (!MaxRewardAd.this.rewardGranted) {
                            AdCallback adCallback = MaxRewardAd.this.callback;
                            if (adCallback != null) {
                                adCallback.onRewardEarned("AdmobVideo");
                            }
                            MaxRewardAd.this.rewardGranted = true;
                        }
                    }

                    @Override
                    public void onRewardedVideoStarted(MaxAd maxAd) {
                        MaxRewardAd.this.rewardGranted = false;
                    }

                    @Override
                    public void onRewardedVideoCompleted(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        MaxRewardAd.this.retryCount = 0;
                        AdCallback adCallback = MaxRewardAd.this.callback;
                        if (adCallback != null) {
                            adCallback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                    }

                    // Reports the finished show, stamps key_last_show_ad for AdManager's interval
                    // check, then preloads the next ad.
                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        AdCallback adCallback = MaxRewardAd.this.callback;
                        if (adCallback != null) {
                            adCallback.onAdShown("AdmobVideo");
                        }
                        if (AdManager.prefs != null) {
                            android.content.SharedPreferences.Editor editor2;
                            android.content.SharedPreferences.Editor editor = AdManager.prefs.edit();
                            if (editor != null && (editor2 = editor.putLong("key_last_show_ad", System.currentTimeMillis())) != null) {
                                editor2.apply();
                            }
                        }
                        loadAd();
                    }

                    // Every failed attempt also calls onAdFailed, so a caller may hear several
                    // failures before the round ends.
                    @Override
                    public void onAdLoadFailed(String adUnitId, int errorCode) {
                        // Retry loading after a short delay.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                loadAd();
                            }
                        }, 3000);
                        AdCallback adCallback = callback;
                        if (adCallback != null) {
                            adCallback.onAdFailed();
                        }
                    }
                });
            }
        }
        // Each attempt counts toward the retry limit; a successful load resets it.
        retryCount++;
        rewardedAd.loadAd();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Only drops the callback; the ad object and handler stay, unlike destroy.
     */
    @Override
    public void onDestroy() {
        this.callback = null;
    }
}
