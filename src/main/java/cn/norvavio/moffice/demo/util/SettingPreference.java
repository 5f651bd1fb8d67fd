/*
 * Stores string settings for opening documents in the private "wps_setting" preferences file.
 */
package cn.norvavio.moffice.demo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 打开文档的设置参数，保存在SharedPreferences中
 */
public class SettingPreference {
    private final SharedPreferences preferences;

    public SettingPreference(Context context) {
        preferences = context.getSharedPreferences("wps_setting", Context.MODE_PRIVATE);
    }

    public void setSettingParam(String key, String value) {
        // apply writes to disk in the background, so the call returns without waiting.
        preferences.edit().putString(key, value).apply();
    }
}
