// Stand-in for DBFlow (not served by Maven Central): keeps the configured databases and hands out
// their definitions and model adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {

    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new LinkedHashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        if (config != null && config.getContext() != flowConfig.getContext()) {
            databases.clear(); // a new application (process): its own database files
        }
        config = flowConfig;
        for (DatabaseConfig databaseConfig : flowConfig.getDatabaseConfigMap().values()) {
            if (!databases.containsKey(databaseConfig.getDatabaseClass())) {
                databases.put(databaseConfig.getDatabaseClass(), new DatabaseDefinition(databaseConfig));
            }
        }
    }

    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("Database " + databaseClass.getName() + " was not given to FlowManager.init");
        }
        return definition;
    }

    /**
     * No generated holder says which database owns a table, so tables belong to the first database
     * given to init.
     */
    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (databases.isEmpty()) {
            throw new IllegalStateException("FlowManager.init was not called before using " + table.getName());
        }
        return databases.values().iterator().next();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
