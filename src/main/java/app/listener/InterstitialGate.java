/*
 * RxJava source that may show an interstitial ad before a flow continues. It emits no items, and
 * every path ends in onComplete. It reads showInsertAdWhenEditFinish from the app config. Only
 * when that flag is true, an interstitial is ready and the user is not VIP does it show the ad and
 * leave completion to the ad callback.
 */
package app.listener;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;
import com.taltarix.sliderget.model.config.AppConfigBean;
import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.model.config.UIConfig;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialGate<T> implements ObservableOnSubscribe<String> {
    public static final InterstitialGate INSTANCE = new InterstitialGate();

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        AppConfigBean appConfigBean = AppConfigManager.INSTANCE.getAppConfigBean();
        // A missing config, ui_config or flag falls through to the immediate onComplete at the
        // end.
        if (appConfigBean != null) {
            UIConfig ui_config = appConfigBean.getUi_config();
            if (ui_config != null) {
                Boolean showInsertAdWhenEditFinish = ui_config.getShowInsertAdWhenEditFinish();
                if (showInsertAdWhenEditFinish != null) {
                    boolean booleanValue = showInsertAdWhenEditFinish.booleanValue();
                    AdManager adManager = AdManager.INSTANCE;
                    AdType adType = AdType.INTERSTITIAL;
                    // Example: the flag is true and an ad is ready, but the user is VIP. No ad is
                    // shown and the stream completes at once.
                    if (adManager.isAdReady(adType) && booleanValue && !AppPrefs.isVip2(SharedPrefs.INSTANCE)) {
                        // Completion waits for onAdShown or onAdFailed. onRewardEarned and
                        // onAdLoaded do nothing, so the stream stays open until one of the first
                        // two is called.
                        adManager.showAd(adType, new AdCallback() {

                            @Override // app.ads.AdCallback
                            public void onAdFailed() {
                                emitter.onComplete();
                            }

                            @Override // app.ads.AdCallback
                            public void onRewardEarned(String str) {
                            }

                            @Override // app.ads.AdCallback
                            public void onAdShown(String str) {
                                emitter.onComplete();
                            }

                            @Override // app.ads.AdCallback
                            public void onAdLoaded() {
                            }
                        }, false);
                        // Returning here skips the final onComplete, so completion is left to the
                        // ad callback.
                        return;
                    }
                }
            }
        }
        emitter.onComplete();
    }
}
