/*
 * Lazily created singleton over one private SharedPreferences file, opened from the application
 * context that AppManager holds. If that context is null at construction, prefs stays null.
 * getString then returns the default, and putString writes nothing. Both replace the singleton
 * with a fresh instance, so a later call retries once the context exists.
 */
package device.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.account.AppManager;

/**
 * 基于应用 context 的 SharedPreferences 单例工具
 */
public class SpUtils {
    private SharedPreferences prefs ;
    private String tag = "SpUtils";

    private static SpUtils instance;

    private SpUtils() {
        Context context = AppManager.getAppContext();
        if (context != null) {
            prefs = context.getSharedPreferences("XINDUN_ENCRYPT_SDK_SP_NAME", Context.MODE_PRIVATE);
        }
    }

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        if (prefs != null) {
            return prefs.getString(key, defValue);
        }
        instance = new SpUtils();
        LogUtil.info(tag, "", "sp为空， return defValue");
        return defValue;
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            // commit writes synchronously and returns only after the value is stored.
            prefs.edit().putString(key, value).commit();
            return;
        }
        instance = new SpUtils();
        LogUtil.info(tag, "", "sp为空， commit nothing");
    }
}
