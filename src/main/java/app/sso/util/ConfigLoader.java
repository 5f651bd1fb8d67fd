/*
 * Holds the server-sent SDK configuration as one JSONObject. It is loaded from preferences on
 * first use and replaced by saveConfig, and the query methods read single keys from it, treating
 * comma-separated values as lists.
 */
package app.sso.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import auth.common.SdkState;

/**
 * 服务端下发的 SDK 配置，保存在 "ssoconfig" 文件。列表项为逗号分隔的文本，例如
 * {"CLOSE_M004_APPID_LIST":"300011,300012","CLOSE_NETWORK_OPERATORS":"CU"}
 */
public class ConfigLoader {
    private static final String SDK_VERSION = "quick_login_android_5.4.9";
    /**
     * Created once with the application context; Context arguments passed to later getInstance
     * calls are ignored.
     */
    private static ConfigLoader instance;
    private final Context context;
    private JSONObject config;

    private ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
        String saved = SsoPrefs.getString(this.context, "ssoconfig", "config", "");
        try {
            // An empty or unparsable saved string leaves config null, which the lookups treat as
            // no settings.
            config = saved.isEmpty() ? null : new JSONObject(saved);
        } catch (JSONException e) {
            config = null;
        }
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader(context);
        }
        return instance;
    }

    public synchronized void saveConfig(JSONObject data) {
        // The in-memory copy is updated before the file write; data must not be null, since
        // toString is called on it.
        config = data;
        SsoPrefs.putString(context, "ssoconfig", "config", data.toString());
    }

    /** 尚无配置时为 -1，请求配置时据此强制更新 */
    public synchronized int getSimState() {
        return config == null ? -1 : 0;
    }

    /** 配置请求由 AuthnBusiness.fetchConfig 在后台发出，这里不另行加载 */
    public boolean isLoading() {
        return false;
    }

    public boolean isReportDisabled() {
        // Only the exact string "1" disables reporting; an absent key reads as "".
        return "1".equals(value("CLOSE_LOG_REPORT"));
    }

    /** operator 为 "CM"、"CU"、"CT" 或 "未知" */
    public boolean isOperatorClosed(String operator) {
        return isListed("CLOSE_NETWORK_OPERATORS", operator);
    }

    public boolean isOperatorBlocked(String operator) {
        return isListed("CLOSE_SMS_OPERATORS", operator);
    }

    public boolean isSdkVersionListed(String key) {
        return isListed(key, SDK_VERSION);
    }

    public boolean isAppIdListed(String key) {
        return isListed(key, SdkState.appId);
    }

    private synchronized String value(String key) {
        // Synchronized with saveConfig so readers see the latest object; optString gives "" for a
        // missing key.
        return config == null ? "" : config.optString(key);
    }

    private boolean isListed(String key, String item) {
        if (item == null) {
            return false;
        }
        // Entries are trimmed, so "300011, 300012" still matches "300012".
        for (String s : value(key).split(",")) {
            if (s.trim().equals(item)) {
                return true;
            }
        }
        return false;
    }
}
