// Stand-in for DBFlow (not served by Maven Central): one database. Without generated code, the name
// and version come from the database class's NAME/DB_NAME and VERSION/DB_VERSION constants, the
// adapter of a model class X is X_Table or XAdapter, and each table is created (CREATE TABLE IF NOT
// EXISTS) when its adapter is first used. Migrations given to addMigration run on upgrade.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseDefinition {

    private static final String[] ADAPTER_SUFFIXES = {"_Table", "Adapter"};

    private final DatabaseConfig config;
    private final String databaseName;
    private final int databaseVersion;
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private OpenHelper openHelper;

    public DatabaseDefinition(DatabaseConfig config) {
        this.config = config;
        Class<?> databaseClass = config.getDatabaseClass();
        Object name = constant(databaseClass, "NAME", "DB_NAME");
        Object version = constant(databaseClass, "VERSION", "DB_VERSION");
        databaseName = name instanceof String ? (String) name : databaseClass.getSimpleName();
        databaseVersion = version instanceof Integer ? (Integer) version : 1;
    }

    private static Object constant(Class<?> databaseClass, String... names) {
        for (String name : names) {
            try {
                return databaseClass.getField(name).get(null);
            } catch (ReflectiveOperationException ignored) {
                // try the next name
            }
        }
        return null;
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return config.getDatabaseClass();
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDatabaseFileName() {
        return databaseName + ".db";
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            DatabaseConfig.OpenHelperCreator creator = config.getOpenHelperCreator();
            // The helper always gets a null DatabaseHelperListener, while DBFlow passes the
            // listener set on the database's configuration.
            openHelper = creator != null ? creator.createHelper(this, null) : new FlowSQLiteOpenHelper(this, null);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Registers a migration that runs when an existing database is upgraded past version.
     */
    public void addMigration(int version, Migration migration) {
        synchronized (migrations) {
            List<Migration> list = migrations.get(version);
            if (list == null) {
                list = new ArrayList<>();
                migrations.put(version, list);
            }
            list.add(migration);
        }
    }

    /**
     * Called by the open helper inside its upgrade transaction.
     */
    public void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        List<Migration> toRun = new ArrayList<>();
        synchronized (migrations) {
            for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
                if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                    toRun.addAll(entry.getValue());
                }
            }
        }
        for (Migration migration : toRun) {
            migration.onPreMigrate();
            migration.migrate(database);
            migration.onPostMigrate();
        }
    }

    /**
     * No lock is held while the table is created, as opening the database may run migrations that
     * look up adapters themselves.
     */
    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        synchronized (modelAdapters) {
            ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
            if (adapter != null) {
                return adapter;
            }
        }
        ModelAdapter<T> adapter = newModelAdapter(table);
        getWritableDatabase().execSQL(adapter.getCreationQuery());
        synchronized (modelAdapters) {
            if (!modelAdapters.containsKey(table)) {
                modelAdapters.put(table, adapter);
            }
            return (ModelAdapter<T>) modelAdapters.get(table);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> ModelAdapter<T> newModelAdapter(Class<T> table) {
        for (String suffix : ADAPTER_SUFFIXES) {
            Class<?> adapterClass;
            try {
                adapterClass = Class.forName(table.getName() + suffix, true, table.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (ModelAdapter.class.isAssignableFrom(adapterClass)) {
                try {
                    return (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + adapterClass.getName(), e);
                }
            }
        }
        // An unknown class throws here, while DBFlow's getModelAdapterForTable returns null for a
        // class with no registered adapter.
        throw new IllegalArgumentException("No ModelAdapter " + table.getName() + "_Table or "
                + table.getName() + "Adapter found");
    }
}
