package app.prefs.store;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * The named preferences of SharedPrefs. Each delegate keeps its value under the name of its entry in
 * $$delegatedProperties, and callers pass that entry, e.g.
 * {@code AppPrefs.isFirstLaunch.getValue(SharedPrefs.INSTANCE, AppPrefs.$$delegatedProperties[2])}.
 * Premium (VIP) is the one boolean "isVip", read through isVip (or isVip2) and written through setVip.
 */
public final class AppPrefs {
    // Indices the code reads: 2 isFirstLaunch, 4 lastEntry, 6 isRated, 7 isFirstLaunchForGift,
    // 8 lastEntryForGift, 10 lastEntryForScore, 11 showInTemplate, 13 showAdTimestamp. Slots 5, 9 and 12
    // belong to no preference of this build.
    public static final KProperty<?>[] $$delegatedProperties = new KProperty<?>[]{
            property("isVip", "Z"),
            property("launchTime", "J"),
            property("isFirstLaunch", "Z"),
            property("recentlyMusicInfo", "Ljava/lang/String;"),
            property("lastEntry", "J"),
            null,
            property("isRated", "Z"),
            property("isFirstLaunchForGift", "Z"),
            property("lastEntryForGift", "J"),
            null,
            property("lastEntryForScore", "J"),
            property("showInTemplate", "Z"),
            null,
            property("showAdTimestamp", "J"),
    };

    /** The same entries and delegates under the other names the callers use. */
    public static final KProperty<?>[] delegates = $$delegatedProperties, properties = $$delegatedProperties;

    private static final BooleanPrefDelegate vip = new BooleanPrefDelegate(false);
    private static final LongPrefDelegate launchTime = new LongPrefDelegate(0L);
    public static final BooleanPrefDelegate isFirstLaunch = new BooleanPrefDelegate(true);
    private static final StringPrefDelegate recentlyMusicInfo = new StringPrefDelegate("");
    public static final LongPrefDelegate lastEntry = new LongPrefDelegate(0L);
    public static final BooleanPrefDelegate isRated = new BooleanPrefDelegate(false);
    public static final BooleanPrefDelegate isFirstLaunchForGift = new BooleanPrefDelegate(true);
    public static final LongPrefDelegate lastEntryForGift = new LongPrefDelegate(0L);
    public static final LongPrefDelegate lastEntryForScore = new LongPrefDelegate(0L);
    public static final BooleanPrefDelegate showInTemplate = new BooleanPrefDelegate(false);
    public static final LongPrefDelegate showAdTimestamp = new LongPrefDelegate(0L);
    public static final LongPrefDelegate showAdTimestampDelegate = showAdTimestamp, lastEntryDelegate = lastEntry;

    private AppPrefs() {
    }

    private static KProperty<?> property(String name, String type) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppPrefs.class, name,
                "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "(Lapp/prefs/store/SharedPrefs;)" + type, 0));
    }

    public static boolean isVip2(SharedPrefs prefs) {
        return vip.getValue(prefs, $$delegatedProperties[0]);
    }

    public static boolean isVip(SharedPrefs prefs) {
        return isVip2(prefs);
    }

    public static void setVip(SharedPrefs prefs, boolean value) {
        vip.setValue(prefs, $$delegatedProperties[0], value);
    }

    /** The first-launch time, 0 until something records one. */
    public static long getLaunchTime2(SharedPrefs prefs) {
        return launchTime.getValue(prefs, $$delegatedProperties[1]);
    }

    /** The recent music list as JSON, or an empty string. */
    public static String getRecentlyMusicInfo2(SharedPrefs prefs) {
        return recentlyMusicInfo.getValue(prefs, $$delegatedProperties[3]);
    }

    public static void setRecentlyMusicInfo(SharedPrefs prefs, String json) {
        recentlyMusicInfo.setValue(prefs, $$delegatedProperties[3], json);
    }

    public static void setRated(SharedPrefs prefs, boolean value) {
        isRated.setValue(prefs, $$delegatedProperties[6], value);
    }

    public static void setFirstLaunchForGift(SharedPrefs prefs, boolean value) {
        isFirstLaunchForGift.setValue(prefs, $$delegatedProperties[7], value);
    }
}
