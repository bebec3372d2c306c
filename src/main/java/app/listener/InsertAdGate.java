/*
 * Observable source that never emits items and only completes, either at once or after an
 * interstitial ad. The ad path is taken only when the remote UI config sets
 * showInsertAdWhenChoosePhotoFinish to TRUE, an interstitial is ready and the user is not VIP. In
 * that case completion waits for the ad to fail or be shown.
 */
package app.listener;

import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.UIConfig;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class InsertAdGate implements ObservableOnSubscribe<Boolean> {

    /**
     * The class holds no state, so one shared instance serves every subscription.
     */
    public static final InsertAdGate INSTANCE = new InsertAdGate();

    @Override
    public final void subscribe(final ObservableEmitter<Boolean> obs) {
        AppConfigManager manager = AppConfigManager.INSTANCE;
        AppConfigBean appConfigBean = manager.getAppConfigBean();
        UIConfig ui_config;
        Boolean showInsertAdWhenChoosePhotoFinish;
        // A missing config bean or UI config is treated as a null flag.
        if (appConfigBean != null && (ui_config = appConfigBean.getUi_config()) != null) {
            showInsertAdWhenChoosePhotoFinish = ui_config.getShowInsertAdWhenChoosePhotoFinish();
        } else {
            showInsertAdWhenChoosePhotoFinish = null;
        }
        // areEqual handles null, so only an explicit TRUE enters this branch, and null or FALSE
        // completes at once.
        if (Intrinsics.areEqual(showInsertAdWhenChoosePhotoFinish, Boolean.TRUE)) {
            AppConfigBean appConfigBean2 = manager.getAppConfigBean();
            if (appConfigBean2 != null) {
                UIConfig ui_config2 = appConfigBean2.getUi_config();
                if (ui_config2 != null) {
                    Boolean showInsertAdWhenChoosePhotoFinish2 = ui_config2.getShowInsertAdWhenChoosePhotoFinish();
                    if (showInsertAdWhenChoosePhotoFinish2 != null) {
                        boolean z = showInsertAdWhenChoosePhotoFinish2.booleanValue();
                        AdManager adManager = AdManager.INSTANCE;
                        AdType adType = AdType.INTERSTITIAL;
                        // All three conditions must hold: an interstitial is ready, the flag is
                        // true and the user is not VIP.
                        if (adManager.isAdReady(adType) && z && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                            // Failure and display both complete, so the caller continues whether
                            // or not the ad appeared.
                            adManager.showAd(adType, new AdCallback() {
                                @Override
                                public void onAdFailed() {
                                    obs.onComplete();
                                }

                                @Override
                                public void onAdShown(String str) {
                                    obs.onComplete();
                                }

                                // Load and reward events do not end the stream.
                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onRewardEarned(String str) {
                                }
                            }, false);
                        } else {
                            // When no ad is shown, the stream completes immediately.
                            obs.onComplete();
                        }
                    }
                }
            }
        } else {
            obs.onComplete();
        }
    }
}
