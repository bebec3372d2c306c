// Stand-in for DBFlow (small working replacement on Android SQLite): runs a query with its values bound as
// parameters and loads rows through the table's model adapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> {
    protected final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    abstract String buildQuery(List<Object> args);

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        String sql = buildQuery(args);
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) strings[i] = String.valueOf(args.get(i));
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(sql, strings)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** The first column of the first row as a long (a COUNT query's result). */
    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(buildQuery(args));
        try {
            for (int i = 0; i < args.size(); i++) statement.bind(i + 1, args.get(i));
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }
}
