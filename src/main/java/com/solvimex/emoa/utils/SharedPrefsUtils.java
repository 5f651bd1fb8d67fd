package com.solvimex.emoa.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solvimex.emoa.base.config.AppConfig;

/**
 * SharedPreferences 工具类。putString/getString use their own file; the "global" booleans live in
 * the default preferences, next to AUTO_LOGIN and SAVE_PASSWORD.
 */
public class SharedPrefsUtils {

    public static final String KEY_STAFF_LIST = "staff_list";
    public static final String KEY_LOGIN = "is_login";

    private static final String PREFS_NAME = "shared_prefs";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean getGlobalBoolean(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getBoolean(key, defValue);
    }

    public static void putGlobalBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putBoolean(key, value).apply();
    }
}
