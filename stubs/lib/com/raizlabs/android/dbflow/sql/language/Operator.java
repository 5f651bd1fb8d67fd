// Stand-in for DBFlow (not served by Maven Central): one column condition (=, !=, >, LIKE, IN).
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;
import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;

    private Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    /**
     * value is one value, or a Collection of values for IN.
     */
    public static <T> Operator<T> of(String columnName, String operation, Object value) {
        return new Operator<>(columnName, operation, value);
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(columnName).append(' ').append(operation).append(' ');
        if (value instanceof Collection) {
            sql.append('(');
            int i = 0;
            for (Object item : (Collection<?>) value) {
                if (i++ > 0) {
                    sql.append(',');
                }
                appendValue(sql, args, item);
            }
            sql.append(')');
        } else {
            appendValue(sql, args, value);
        }
    }

    /**
     * A null value is written as NULL (so "= NULL" matches no row); booleans are stored as 1 and 0.
     */
    private static void appendValue(StringBuilder sql, List<String> args, Object item) {
        if (item == null) {
            sql.append("NULL");
        } else {
            sql.append('?');
            args.add(item instanceof Boolean ? ((Boolean) item ? "1" : "0") : String.valueOf(item));
        }
    }
}
