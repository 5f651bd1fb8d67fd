// Stand-in for DBFlow (not served by Maven Central): DELETE.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE FROM", false, table);
    }
}
