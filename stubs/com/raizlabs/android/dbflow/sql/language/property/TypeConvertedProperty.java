// Stand-in for DBFlow (small working replacement on Android SQLite): a column whose model value is stored
// through a type converter (T: stored type, V: model type).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class TypeConvertedProperty<T, V> extends Property<V> {
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    /** The same column compared by its stored value. */
    public TypeConvertedProperty<V, T> invertProperty() {
        return new TypeConvertedProperty<>(table, columnName, !convertToDB, getter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Operator<V> eq(V value) {
        return new Operator<>(getQuery(), convertToDB ? getter.getTypeConverter(table).getDBValue(value) : value);
    }
}
