// Stand-in for DBFlow (small working replacement on Android SQLite): SQL name quoting.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    private QueryBuilder() {
    }

    public static String quoteIfNeeded(String name) {
        return name != null && !name.startsWith("`") ? "`" + name.replace(".", "`.`") + "`" : name;
    }
}
