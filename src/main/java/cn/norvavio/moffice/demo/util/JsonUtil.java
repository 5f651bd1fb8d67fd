/*
 * Small wrappers over org.json that supply defaults for missing keys and log errors instead of
 * throwing on writes.
 */
package cn.norvavio.moffice.demo.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON读写：取不到值时返回默认值，不抛异常
 */
public class JsonUtil {
    public static void putString2Json(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // When a put fails, for example on a null key or a non-finite number, the object is
            // left as it was.
            e.printStackTrace();
        }
    }

    public static String getString2Json(JSONObject json, String key, String defaultValue) {
        // A present non-string value comes back as text, so 5 gives "5".
        return json.has(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean2Json(JSONObject json, String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    /** 没有该键时返回空数组 */
    public static JSONArray getJsonArray2Json(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        // A key holding a non-array value also yields a new empty array.
        return array != null ? array : new JSONArray();
    }

    /** 没有该键时返回null */
    public static JSONObject getJson2Json(JSONObject json, String key) {
        return json.optJSONObject(key);
    }
}
