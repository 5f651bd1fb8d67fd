/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String), which
 * is looked up once when the class loads. If the class or method cannot be found, or the call
 * fails, getProperty returns the caller's default instead.
 */
package com.solvimex.emoa.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    private static final Method systemGetMethod = findGetMethod(loadClassOrNull("android.os.SystemProperties"));

    public static String getProperty(String name, String defaultValue) {
        String value = defaultValue;
        if (systemGetMethod != null) {
            try {
                Object[] args = new Object[] {name};
                // The method is static, so the receiver is null. A blank or empty result is
                // trimmed to null and replaced by the default: "  " becomes "", then null, and
                // defaultValue is returned.
                value = (String)systemGetMethod.invoke(null, args);
                value = trimToNull(value);
                value = valueOrDefault(value, defaultValue);
            } catch (Exception e) {
                // Fall back to the default value on failure.
                value = defaultValue;
            }
        }
        return value;
    }

    private static Class<?> loadClassOrNull(String className) {
        Class<?> clazz = null;
        try {
            // If Class.forName cannot find the class, the system class loader is tried before
            // giving up with null.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            try {
                ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                clazz = classLoader.loadClass(className);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return clazz;
    }

    private static Method findGetMethod(Class<?> clazz) {
        if (clazz == null) {
            return null;
        } else {
            try {
                // getMethod finds only public methods. Any lookup failure yields null, and
                // getProperty then always returns the default.
                return clazz.getMethod("get", String.class);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    private static String trimToNull(String s) {
        s = trimOrNull(s);
        if (TextUtils.isEmpty(s)) {
            s = null;
        }
        return s;
    }

    private static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
