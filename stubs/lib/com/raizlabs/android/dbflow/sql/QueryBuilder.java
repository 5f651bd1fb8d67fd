// Stand-in for DBFlow (not served by Maven Central): back-quoting of SQL names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /**
     * Returns name in back quotes, unless it is null or already back-quoted.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
