package app.prefs.store;

import kotlin.reflect.KProperty;

/**
 * A long preference stored under the name of the property it backs.
 */
public final class LongPrefDelegate {
    private final long defValue;

    public LongPrefDelegate(long defValue) {
        this.defValue = defValue;
    }

    public long getValue(SharedPrefs thisRef, KProperty<?> property) {
        return thisRef.getLong(property.getName(), defValue);
    }

    public void setValue(SharedPrefs thisRef, KProperty<?> property, long value) {
        thisRef.putLong(property.getName(), value);
    }
}
