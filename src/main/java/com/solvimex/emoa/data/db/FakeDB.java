/*
 * Stores values in a named preference file through PreferenceStore, turning objects into JSON
 * strings with Gson on save and back into the given class on read, all under a string key.
 */
package com.solvimex.emoa.data.db;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.utils.PreferenceStore;
import com.google.gson.Gson;

/**
 * 模拟数据库存储
 */
public class FakeDB {

    private static FakeDB sInstance;
    /**
     * Static and reassigned on every getInstance call; all the instance methods read it, so
     * getInstance must run before any of them.
     */
    private static PreferenceStore preferencesUtils;
    private static final String PRF_MOCK_DB = "mock db";

    public static FakeDB getInstance() {
        if (sInstance == null) {
            sInstance = new FakeDB();
        }
        preferencesUtils = new PreferenceStore(AppConfig.getApplication(), PRF_MOCK_DB);
        return sInstance;
    }

    public FakeDB() {

    }

    public void getFromDB(String key) {
        preferencesUtils.getString(key);
    }

    public void save2DB(String key, String value) {
        preferencesUtils.putString(key, value);
    }

    public <T> T getFromDB(String key, Class<T> data) {
        String json = preferencesUtils.getString(key);
        return new Gson().fromJson(json, data);
    }

    public <T> void save2DB(String key, T data) {
        String json = new Gson().toJson(data);
        preferencesUtils.putString(key, json);
    }
}
