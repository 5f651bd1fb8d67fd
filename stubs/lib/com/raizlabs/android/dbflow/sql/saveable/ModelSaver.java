// Stand-in for DBFlow (not served by Maven Central): runs one model's insert, update, save and
// delete with the SQL and bindings of its ModelAdapter.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Updates the row when it exists (by the primary condition) and inserts it otherwise.
     */
    public boolean save(T model, DatabaseWrapper wrapper) {
        boolean saved = modelAdapter.exists(model, wrapper) && update(model, wrapper);
        return saved || insert(model, wrapper) > -1;
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return executeInsert(statement, model);
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a bound INSERT and hands the new row id to the adapter.
     */
    protected long executeInsert(DatabaseStatement statement, T model) {
        long id = statement.executeInsert();
        if (id > -1) {
            modelAdapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return SQLite.delete(modelAdapter.getModelClass())
                .where(modelAdapter.getPrimaryConditionClause(model))
                .executeUpdateDelete(wrapper) != 0;
    }
}
