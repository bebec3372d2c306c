/*
 * Keeps the app's flags, timestamps and strings in one private preference file, reached through
 * the single INSTANCE whose AppPrefs delegates read and write by property name. Each call looks
 * the file up again through the application context, so that context must be ready before any read
 * or write.
 */
package app.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltarix.sliderget.utils.ApplicationUtil;

/**
 * The app's one preference file. AppPrefs holds the named preferences that are kept in it.
 */
public final class SharedPrefs {
    public static final SharedPrefs INSTANCE = new SharedPrefs();
    /** The same instance under the other names the callers use. */
    public static final SharedPrefs instance = INSTANCE, app = INSTANCE, vipKey = INSTANCE, prefs = INSTANCE;
    private static final String FILE_NAME = "premoment_prefs";

    private SharedPrefs() {
    }

    public SharedPreferences getPrefs() {
        return ApplicationUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
