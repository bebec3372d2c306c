package app.prefs.store;

import kotlin.reflect.KProperty;

/**
 * A boolean preference stored under the name of the property it backs.
 */
public final class BooleanPrefDelegate {
    private final boolean defValue;

    public BooleanPrefDelegate(boolean defValue) {
        this.defValue = defValue;
    }

    public boolean getValue(SharedPrefs thisRef, KProperty<?> property) {
        return thisRef.getBoolean(property.getName(), defValue);
    }

    public void setValue(SharedPrefs thisRef, KProperty<?> property, boolean value) {
        thisRef.putBoolean(property.getName(), value);
    }
}
