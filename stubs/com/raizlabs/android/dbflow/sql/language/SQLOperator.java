// Stand-in for DBFlow (small working replacement on Android SQLite): a WHERE condition; values go to args
// and stand in the SQL as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
