/*
 * Wraps one shared Gson instance to convert objects to JSON and back, including lists of a given
 * element class. The static initializer builds it once, with dates written and read as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.solvimex.emoa.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    private static Gson gson = null;
    static {
        if (null == gson) {
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        }
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list 中有泛型时使用
     */
    public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // Reading a JsonArray and converting each element with cls gives list elements of the
            // real class. A plain fromJson to List cannot do this, because the type argument is
            // erased. Null or empty input leaves the result null.
            JsonArray array = gson.fromJson(gsonString, JsonArray.class);
            if (array != null) {
                list = new ArrayList<T>();
                for (JsonElement element : array) {
                    list.add(gson.fromJson(element, cls));
                }
            }
        }
        return list;
    }

}
