// Stand-in for DBFlow (small working replacement on Android SQLite): the WHERE part of a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup group = OperatorGroup.clause();

    public Where(From<T> from, SQLOperator... conditions) {
        super(from.table);
        this.from = from;
        for (SQLOperator condition : conditions) group.and(condition);
    }

    @Override
    String buildQuery(List<Object> args) {
        StringBuilder sql = new StringBuilder(from.buildQuery(args)).append(" WHERE ");
        group.appendConditionToQuery(sql, args);
        return sql.toString();
    }
}
