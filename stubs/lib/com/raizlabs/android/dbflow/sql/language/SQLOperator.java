// Stand-in for DBFlow (not served by Maven Central): a condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /**
     * Appends the condition to sql, each value as ? with its text added to args.
     */
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
