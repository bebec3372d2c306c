package app.common.prefs.store;

import app.prefs.store.AppPrefs;
import app.prefs.store.SharedPrefs;

/**
 * Premium (VIP) under the name the template editor reads; it hands on to AppPrefs.
 */
public final class VipUtils {
    private VipUtils() {
    }

    public static boolean isVip(SharedPrefs prefs) {
        return AppPrefs.isVip(prefs);
    }
}
