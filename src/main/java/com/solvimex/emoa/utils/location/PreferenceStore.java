/*
 * A thin wrapper over a private SharedPreferences file named by prefKey, for float and string
 * values. Writes use apply(), so later reads see them at once while the disk write happens in the
 * background.
 */
package com.solvimex.emoa.utils.location;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;

    public PreferenceStore(Context context, String prefKey) {
        prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
