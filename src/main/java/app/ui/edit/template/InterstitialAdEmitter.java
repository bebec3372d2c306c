/*
 * Source for an Observable that emits no items and completes once the interstitial ad step is
 * over. It completes at once if the ad is not ready, if the remote UI config disables ads at edit
 * finish, or if the stored isVip flag is true. Otherwise it shows the ad and completes on error,
 * completion or close. Steps chained after it therefore run whatever the ad's outcome.
 */
package app.ui.edit.template;

import android.util.Log;

import app.ads.manager.AdListener;
import app.ads.manager.AdManager;
import app.ads.manager.AdType;
import app.storage.prefs.local.AppPreferences;

import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class InterstitialAdEmitter implements ObservableOnSubscribe<String>
{
    /**
     * The activity argument is not stored.
     */
    public InterstitialAdEmitter(TemplateEditActivity activity) {}

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        if (!AdManager.INSTANCE.isReady(AdType.INTERSTITIAL) || !AppConfigManager.INSTANCE.getAppConfigBean().getUi_config().getShowInsertAdWhenEditFinish() || AppPreferences.preferences.getBoolean("isVip", false)) {
            emitter.onComplete();
            return;
        }

        // onCompleted and onClosed may both call onComplete. RxJava's emitter ignores signals
        // after the first terminal one, so downstream completes once.
        AdManager.INSTANCE.show(AdType.INTERSTITIAL, new AdListener() {


            @Override
            public void onAdLoaded() { }

            @Override
            public void onError() {
                emitter.onComplete();
            }

            @Override
            public void onCompleted(String s) {
                emitter.onComplete();
                Log.d("TemplateEditActivity", "onCompleted: 广告");
            }

            @Override
            public void onClosed(String s) {
                Log.d("TemplateEditActivity", "onClosed: onClose");
                emitter.onComplete();
            }
        }, false);

    }
}
