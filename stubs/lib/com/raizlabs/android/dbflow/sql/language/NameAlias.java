// Stand-in for DBFlow (not served by Maven Central): the name of a column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The name without back quotes.
     */
    public String getNameAsKey() {
        return name;
    }

    /**
     * The back-quoted name, as used in SQL.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
