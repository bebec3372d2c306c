// Stand-in for DBFlow (small working replacement on Android SQLite): the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        this(columns(properties));
    }

    Select(String columns) {
        this.columns = columns;
    }

    static String columns(IProperty[] properties) {
        StringBuilder sb = new StringBuilder();
        for (IProperty p : properties) sb.append(sb.length() > 0 ? "," : "").append(p.getQuery());
        return sb.length() > 0 ? sb.toString() : "*";
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        return "SELECT " + columns;
    }
}
