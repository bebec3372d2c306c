package app.template.layout.editor;

import android.util.Log;

import com.taltarix.sliderget.model.config.AppConfigManager;
import com.taltarix.sliderget.sxpart.util.activity.TemplateEditActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.AdType;
import app.prefs.store.SharedPrefs;

public class InterstitialAdSubscriber implements l0.a.k<String> {

    public InterstitialAdSubscriber(TemplateEditActivity activity) {
    }

    @Override
    public void a(l0.a.j<String> emitter) throws Exception {
        AdManager instance = AdManager.INSTANCE;
        AdType insertAd = AdType.INTERSTITIAL;
        if (instance.isAdReady(insertAd) && AppConfigManager.INSTANCE.getAppConfigBean().getUi_config().getShowInsertAdWhenEditFinish()) {
            // VIP users skip the ad even when it is ready and enabled.
            if (SharedPrefs.prefs.getBoolean("isVip", false)) {
                ((l0.a.u.e.c.b.a) emitter).a();
            } else {
                AdCallback callback = new AdCallback() {
                    @Override
                    public void onAdFailed() {
                        ((l0.a.u.e.c.b.a) emitter).a();
                    }

                    @Override
                    public void onRewardEarned(String message) {
                        ((l0.a.u.e.c.b.a) emitter).a();
                        Log.d("TemplateEditActivity", "onCompleted: 广告");
                    }

                    @Override
                    public void onAdShown(String message) {
                        Log.d("TemplateEditActivity", "onClosed: onClose");
                        ((l0.a.u.e.c.b.a) emitter).a();
                    }

                    // Loading alone does not signal. The flow waits for failure, reward or shown.
                    @Override
                    public void onAdLoaded() {
                    }

                };
                instance.showAd(insertAd, callback, false);
            }
        } else {
            ((l0.a.u.e.c.b.a) emitter).a();
        }

    }
}
