// Stand-in for DBFlow (not served by Maven Central): entry point of the query builder.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *", false);
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)", true);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return delete().from(table);
    }
}
