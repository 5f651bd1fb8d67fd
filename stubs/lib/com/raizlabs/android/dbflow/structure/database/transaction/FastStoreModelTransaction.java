// Stand-in for DBFlow (not served by Maven Central): saves or updates a batch of models in one
// transaction through their ModelAdapter.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FastStoreModelTransaction<T> implements ITransaction {

    private static final int SAVE = 0;
    private static final int UPDATE = 1;

    private final ModelAdapter<T> modelAdapter;
    private final int mode;
    private final List<T> models;

    private FastStoreModelTransaction(Builder<T> builder) {
        modelAdapter = builder.modelAdapter;
        mode = builder.mode;
        models = new ArrayList<>(builder.models);
    }

    public static <T> Builder<T> saveBuilder(ModelAdapter<T> modelAdapter) {
        return new Builder<>(modelAdapter, SAVE);
    }

    public static <T> Builder<T> updateBuilder(ModelAdapter<T> modelAdapter) {
        return new Builder<>(modelAdapter, UPDATE);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        ModelSaver<T> saver = modelAdapter.getModelSaver();
        // Saves or updates the models one at a time through ModelSaver.save/update, while DBFlow
        // hands the whole list to the adapter's saveAll/updateAll, which reuse one compiled
        // statement.
        for (T model : models) {
            if (mode == SAVE) {
                saver.save(model, databaseWrapper);
            } else {
                saver.update(model, databaseWrapper);
            }
        }
    }

    public static final class Builder<T> {
        private final ModelAdapter<T> modelAdapter;
        private final int mode;
        private final List<T> models = new ArrayList<>();

        Builder(ModelAdapter<T> modelAdapter, int mode) {
            this.modelAdapter = modelAdapter;
            this.mode = mode;
        }

        public Builder<T> add(T model) {
            models.add(model);
            return this;
        }

        public Builder<T> addAll(Collection<? extends T> collection) {
            models.addAll(collection);
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
