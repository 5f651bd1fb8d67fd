// Stand-in for DBFlow (not served by Maven Central): WHERE, ORDER BY, LIMIT and OFFSET of a query,
// and running it. Values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        this.conditions.andAll(conditions);
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int count) {
        offset = count;
        return this;
    }

    private String getQuery(ModelAdapter<T> adapter, List<String> args) {
        StringBuilder sql = new StringBuilder(from.getHead()).append(' ').append(adapter.getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBys.get(i));
        }
        // An offset set without a limit comes out as LIMIT ? bound to "-1", which SQLite reads as
        // no limit, while DBFlow's Where writes the OFFSET alone.
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit));
        }
        if (offset >= 0) {
            sql.append(" OFFSET ?");
            args.add(String.valueOf(offset));
        }
        return sql.toString();
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    public FlowCursor query() {
        ModelAdapter<T> adapter = adapter();
        return query(adapter, adapter.getDatabaseDefinition().getWritableDatabase());
    }

    private FlowCursor query(ModelAdapter<T> adapter, DatabaseWrapper database) {
        List<String> args = new ArrayList<>();
        String sql = getQuery(adapter, args);
        return database.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(adapter, adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * No LIMIT 1 is added, unlike DBFlow's Where.querySingle, so the full result is queried and
     * only its first row is read.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = adapter();
        FlowCursor cursor = query(adapter, adapter.getDatabaseDefinition().getWritableDatabase());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper database) {
        FlowCursor cursor = query(adapter(), database);
        try {
            if (from.isCount()) {
                return cursor.moveToFirst() && cursor.getLong(0) > 0;
            }
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void execute() {
        ModelAdapter<T> adapter = adapter();
        executeUpdateDelete(adapter.getDatabaseDefinition().getWritableDatabase());
    }

    public long executeUpdateDelete(DatabaseWrapper database) {
        List<String> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(getQuery(adapter(), args));
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindString(i + 1, args.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
