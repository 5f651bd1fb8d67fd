/*
 * Holds the database file name and schema version as constants.
 */
package com.solvimex.emoa.data.db;

public class AppDatabase {

    public static final String DB_NAME = "zjecinc_db";

    public static final int DB_VERSION = 13;
}
