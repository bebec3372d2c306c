/*
 * Observable source that may show an interstitial ad and only ever signals completion, never an
 * item. It shows the ad only when one is ready, the app config enables an ad at edit finish, and
 * the user is not VIP; otherwise it completes at once.
 */
package app.template.layout.editor;

import android.util.Log;

import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.store.SharedPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class InterstitialAdSubscriber implements ObservableOnSubscribe<String> {

    public InterstitialAdSubscriber(TemplateEditActivity activity) {
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        AdManager instance = AdManager.INSTANCE;
        AdType insertAd = AdType.INTERSTITIAL;
        if (instance.isAdReady(insertAd) && AppConfigManager.INSTANCE.getAppConfigBean().getUi_config().getShowInsertAdWhenEditFinish()) {
            // VIP status comes from the isVip preference, false when unset; VIP users skip the ad.
            if (SharedPrefs.prefs.getBoolean("isVip", false)) {
                emitter.onComplete();
            } else {
                // Failure, reward and shown each complete the stream; onAdLoaded does nothing, so
                // loading alone never releases the waiting subscriber.
                AdCallback callback = new AdCallback() {
                    @Override
                    public void onAdFailed() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onRewardEarned(String message) {
                        emitter.onComplete();
                        Log.d("TemplateEditActivity", "onCompleted: 广告");
                    }

                    @Override
                    public void onAdShown(String message) {
                        Log.d("TemplateEditActivity", "onClosed: onClose");
                        emitter.onComplete();
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                };
                instance.showAd(insertAd, callback, false);
            }
        } else {
            emitter.onComplete();
        }

    }
}
