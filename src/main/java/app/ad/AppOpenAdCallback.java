/*
 * Reacts to a full-screen app-open ad's events through the AppOpenManager it was built with. On
 * show it sets the shared static showing flag and stores the current time in preferences. On
 * dismiss it drops the held ad, clears the flag and asks the manager to load another. A failure to
 * show is only logged.
 */
package app.ad;

import android.util.Log;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.taltarix.sliderget.ad.AppOpenManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager manager = this.appOpenManager;
        // Cleared before loadAd so the dismissed ad is not kept as the manager's current ad.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The showing flag is left as it was here; only a later show or dismiss changes it.
        Log.e("AppOpenManager", "onAdFailedToShowFullScreenContent: " + adError);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
        SharedPrefs sharedPrefs = SharedPrefs.INSTANCE;
        long currentTimeMillis = System.currentTimeMillis();
        KProperty[] properties = AppPrefs.properties;
        Intrinsics.checkNotNullParameter(sharedPrefs, "$this$showAdTimestamp");
        // Remember when an ad was last shown.
        AppPrefs.showAdTimestampDelegate.setValue(sharedPrefs, AppPrefs.properties[13], currentTimeMillis);
    }
}
