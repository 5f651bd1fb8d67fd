// Stand-in for DBFlow (not served by Maven Central): a query on one model's table, before its WHERE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> {

    private final String head;
    private final boolean count;
    private final Class<T> table;

    From(String head, boolean count, Class<T> table) {
        this.head = head;
        this.count = count;
        this.table = table;
    }

    String getHead() {
        return head;
    }

    boolean isCount() {
        return count;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }
}
