/*
 * Gson helpers: toJson returns an empty string for null, and each call creates a new Gson.
 */
package ixbevio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class JsonUtils {
    public static String toJson(Object src) {
        return src == null ? "" : (new Gson()).toJson(src);
    }

    public static <T> List<T> fromJsonList(String content) {
        return (List<T>) (new Gson()).fromJson(content, (new TypeToken<List<T>>() {
            }).getType());
    }
}
