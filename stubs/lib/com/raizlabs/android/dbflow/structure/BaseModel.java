// Stand-in for DBFlow (not served by Maven Central): a model that saves, updates, inserts, deletes
// and checks itself through its ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> modelAdapter() {
        return (ModelAdapter<BaseModel>) (ModelAdapter<?>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return modelAdapter().save(this);
    }

    public boolean update() {
        return modelAdapter().update(this);
    }

    public long insert() {
        return modelAdapter().insert(this);
    }

    public boolean delete() {
        return modelAdapter().delete(this);
    }

    public boolean exists() {
        return modelAdapter().exists(this);
    }
}
