// Stand-in for DBFlow (not served by Maven Central): the android SQLiteOpenHelper of one database.
// Tables are created by DatabaseDefinition when their adapter is first used; on upgrade the
// definition's migrations run.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {

    private final DatabaseDefinition databaseDefinition;
    private final DatabaseHelperListener listener;
    /**
     * The database while onCreate/onUpgrade run, so that code they call reaches it without opening
     * it again.
     */
    private SQLiteDatabase opening;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
        this.listener = listener;
    }

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        return new DatabaseWrapper(opening != null ? opening : getWritableDatabase());
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        opening = db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (listener != null) {
            listener.onCreate(new DatabaseWrapper(db));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper database = new DatabaseWrapper(db);
        databaseDefinition.migrate(database, oldVersion, newVersion);
        if (listener != null) {
            listener.onUpgrade(database, oldVersion, newVersion);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        opening = null;
        if (listener != null) {
            listener.onOpen(new DatabaseWrapper(db));
        }
    }
}
