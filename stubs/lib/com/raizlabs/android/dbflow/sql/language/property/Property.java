// Stand-in for DBFlow (not served by Maven Central): a typed column that makes WHERE conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }

    public Operator<T> eq(T value) {
        return Operator.of(getQuery(), "=", value);
    }

    public Operator<T> notEq(T value) {
        return Operator.of(getQuery(), "!=", value);
    }

    public Operator<T> greaterThan(T value) {
        return Operator.of(getQuery(), ">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return Operator.of(getQuery(), ">=", value);
    }

    public Operator<T> like(String value) {
        return Operator.of(getQuery(), "LIKE", value);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.of(getQuery(), "IN", values);
    }
}
