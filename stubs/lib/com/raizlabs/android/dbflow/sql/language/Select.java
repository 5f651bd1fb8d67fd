// Stand-in for DBFlow (not served by Maven Central): SELECT * or SELECT COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String head;
    private final boolean count;

    Select(String head, boolean count) {
        this.head = head;
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head + " FROM", count, table);
    }
}
