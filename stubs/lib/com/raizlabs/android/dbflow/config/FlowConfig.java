// Stand-in for DBFlow (not served by Maven Central): the configuration passed to FlowManager.init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only the context and the database configs are kept, while DBFlow's FlowConfig also holds
 * database holders and the openDatabasesOnInit flag.
 */
public final class FlowConfig {

    private final Context context;
    private final Map<Class<?>, DatabaseConfig> databaseConfigMap;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseConfigMap = Collections.unmodifiableMap(new LinkedHashMap<>(builder.databaseConfigMap));
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public Map<Class<?>, DatabaseConfig> getDatabaseConfigMap() {
        return databaseConfigMap;
    }

    public static final class Builder {
        private final Context context;
        private final Map<Class<?>, DatabaseConfig> databaseConfigMap = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigMap.put(databaseConfig.getDatabaseClass(), databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
