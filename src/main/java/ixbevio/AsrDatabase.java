/*
 * Keeps one process-wide DaoSession2 over the database file named in the constructor. It is built
 * lazily on the first getInstance call, using the application context from AppContextHolder.
 */
package ixbevio;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class AsrDatabase {
    /**
     * volatile lets the unlocked first check see only a fully constructed instance.
     */
    private static volatile AsrDatabase instance = null;
    DaoSession2 session = null;

    private AsrDatabase(Context context) {
        SQLiteOpenHelper helper = new AsrDatabaseHelper(context, "intelligent-office-asrsdk-db");
        // Opens the writable database on whichever thread makes the first getInstance call.
        session = new AsrDaoMaster(helper.getWritableDatabase()).createSession();
    }

    public static AsrDatabase getInstance() {
        if (instance == null) {
            synchronized (AsrDatabase.class) {
                if (instance == null) {
                    instance = new AsrDatabase(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

}
