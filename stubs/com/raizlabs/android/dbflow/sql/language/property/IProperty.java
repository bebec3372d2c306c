// Stand-in for DBFlow (small working replacement on Android SQLite): a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The quoted column name. */
    String getQuery();
}
