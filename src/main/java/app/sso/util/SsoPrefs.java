/*
 * Wraps SharedPreferences files opened in private mode, with a shortcut for each operation on the
 * file named "ssoconfigs". Every put, get and remove passes the key through KeyHasher.hash before
 * touching the file, so a value can only be read back with the same raw key it was written with.
 * Writes use apply, so the in-memory value changes at once and the disk write happens later;
 * getters return the supplied default when the hashed key is absent.
 */
package app.sso.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 *使用存储接口保存数据，键名经 KeyHasher 处理后再存取
 */
public class SsoPrefs {


    public static void clearSsoConfigs(Context context) {
        clearPrefs(context, "ssoconfigs");
    }

    /**
     * Clears every entry in the file, so no key hashing is needed here.
     */
    public static void clearPrefs(Context context, String prefsName) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear().apply();
    }

    public static void putSsoInt(Context context, String key, int value) {
        putInt(context, "ssoconfigs", key, value);
    }

    public static void putSsoLong(Context context, String key, long value) {
        putLong(context, "ssoconfigs", key, value);
    }

    public static void putSsoString(Context context, String key, String value) {
        putString(context, "ssoconfigs", key, value);
    }

    /**
     * Example: putSsoInt(ctx, "k", 5) reaches here with prefsName "ssoconfigs" and stores 5 under
     * KeyHasher.hash("k"); getSsoInt(ctx, "k", 0) hashes again and returns 5, or 0 if nothing was
     * stored.
     */
    public static void putInt(Context context, String prefsName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        sp.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        sp.edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        sp.edit().putString(key, value).apply();

    }

    public static int getSsoInt(Context context, String key, int defValue) {
        return getInt(context, "ssoconfigs", key, defValue);
    }

    /**
     * SharedPreferences.getInt throws ClassCastException if the hashed key holds a value of
     * another type, such as one written by putString.
     */
    public static int getInt(Context context, String prefsName, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        return sp.getInt(key, defValue);
    }

    public static long getSsoLong(Context context, String key, long defValue) {
        return getLong(context, "ssoconfigs", key, defValue);
    }

    public static long getLong(Context context, String prefsName, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        return sp.getLong(key, defValue);
    }

    public static String getSsoString(Context context, String key, String defValue) {
        return getString(context, "ssoconfigs", key, defValue);
    }

    public static String getString(Context context, String prefsName, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        key = KeyHasher.hash(key);
        return sp.getString(key, defValue);
    }

    public static void removeSso(Context context, String key) {
        remove(context, "ssoconfigs", key);
    }

    /**
     * Removes only the entry under the hashed key; all other entries in the file stay.
     */
    public static void remove(Context context, String prefsName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        key = KeyHasher.hash(key);
        editor.remove(key).apply();

    }
}
