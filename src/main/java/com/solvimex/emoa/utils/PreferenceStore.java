/*
 * Wraps one private SharedPreferences file, named at construction, reading strings with a null
 * default for missing keys.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // Each write uses a fresh editor. apply() updates the in-memory values at once and writes
        // to disk in the background, so a following getString already sees the new value.
        editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
