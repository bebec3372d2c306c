// Stand-in for DBFlow (small working replacement on Android SQLite): a compiled SQLite statement.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) statement.bindString(index, value);
        else statement.bindNull(index);
    }

    /** Binds a number as a long, anything else as its string, null as NULL. */
    public void bind(int index, Object value) {
        if (value instanceof Number) statement.bindLong(index, ((Number) value).longValue());
        else bindStringOrNull(index, value != null ? value.toString() : null);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
