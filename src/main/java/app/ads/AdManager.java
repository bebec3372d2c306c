/*
 * Process-wide holder that gates ad display by time since the last shown ad and forwards show
 * requests to one shared provider. context, prefs and provider are static and start null; with no
 * provider, isAdReady is false and a permitted showAd returns true without showing anything.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.ads.mediation.AdProvider;

@SuppressLint("StaticFieldLeak")
public final class AdManager {

    public static final AdManager INSTANCE = new AdManager();
    public static Context context;
    public static SharedPreferences prefs;
    public static int intervalSeconds = 15;
    public static AdProvider provider;

    public boolean isAdReady(AdType adType) {
        return provider != null ? provider.isAdReady(adType) : false;
    }

    public long getLastShowTime() {
        SharedPreferences sharedPreferences = INSTANCE.prefs;
        // Reads the timestamp MaxRewardAd writes when a reward ad is hidden; 0 means none
        // recorded.
        return sharedPreferences != null ? sharedPreferences.getLong("key_last_show_ad", 0L) : 0L;
    }

    public final boolean showAd(AdType adType, AdCallback adCallback, boolean ignoreInterval) {
        int allowed;
        AdProvider provder;

        // An ad may be shown when none was shown yet, or when enough time has passed since the last one.
        if (INSTANCE.getLastShowTime() != 0 && System.currentTimeMillis() - INSTANCE.getLastShowTime() > 200000) {
            allowed = 1;
        } else {
            allowed = 0;
        }
        if (allowed == 0) {
            // Example: intervalSeconds 15 gives 15000 ms; a show 10000 ms ago is blocked, one
            // 20000 ms ago passes.
            allowed = INSTANCE.getLastShowTime() != 0 && System.currentTimeMillis() - INSTANCE.getLastShowTime() < ((long) (INSTANCE.intervalSeconds * 1000)) ? 0 : 1;
            if (allowed == 0 && !ignoreInterval) {
                if (adCallback != null) {
                    adCallback.onAdFailed();
                }
                return false;
            }
        }

        if ((provder = provider) != null) {
            provder.showAd(adType, adCallback);
        }

        // True means only that the time gate passed; BaseAdProvider reports a failed show through
        // the callback.
        return true;
    }
}
