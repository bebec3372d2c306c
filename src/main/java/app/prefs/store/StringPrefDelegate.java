package app.prefs.store;

import kotlin.reflect.KProperty;

/**
 * A string preference stored under the name of the property it backs.
 */
public final class StringPrefDelegate {
    private final String defValue;

    public StringPrefDelegate(String defValue) {
        this.defValue = defValue;
    }

    public String getValue(SharedPrefs thisRef, KProperty<?> property) {
        return thisRef.getString(property.getName(), defValue);
    }

    public void setValue(SharedPrefs thisRef, KProperty<?> property, String value) {
        thisRef.putString(property.getName(), value);
    }
}
