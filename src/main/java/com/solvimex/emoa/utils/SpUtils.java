/*
 * Type-dispatched get, put and remove on one fixed SharedPreferences file. The runtime type of
 * defValue or value selects the typed accessor. Writes go through EditorApply, which calls apply()
 * by reflection when that method exists and commit() otherwise.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences 实用工具类
 */
public class SpUtils {
  public static Object getPref(Context context, String key, Object defValue) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.solvimex.emoa.zjyd", Context.MODE_PRIVATE);
    // The branch is chosen by the default's type, so a null default or unsupported type returns
    // null. A key stored under a different type makes the typed getter throw ClassCastException.
    if (defValue instanceof String) {
      return prefs.getString(key, (String) defValue);
    } else if (defValue instanceof Integer) {
      // The result comes back boxed; for example, getPref(ctx, "count", 0) returns an Integer.
      return prefs.getInt(key, (Integer) defValue);
    } else if (defValue instanceof Boolean) {
      return prefs.getBoolean(key, (Boolean) defValue);
    } else if (defValue instanceof Float) {
      return prefs.getFloat(key, (Float) defValue);
    } else if (defValue instanceof Long) {
      return prefs.getLong(key, (Long) defValue);
    }
    return null;
  }

  public static void putPref(Context context, String key, Object value) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.solvimex.emoa.zjyd", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else {
      // Any other type is stored as its toString() text. A null value matches no instanceof, so it
      // reaches this call and throws NullPointerException.
      editor.putString(key, value.toString());
    }
    EditorApply.applyOrCommit(editor);
  }

  public static void removePref(Context context, String key) {
    SharedPreferences prefs = context.getSharedPreferences(
        "com.solvimex.emoa.zjyd", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    EditorApply.applyOrCommit(editor);
  }

  private static class EditorApply {
    /**
     * Looked up once, when EditorApply is first used, and reused for every write.
     */
    private static final Method applyMethod = lookupApplyMethod();

    /**
     * Uses apply() when it is available, otherwise falls back to commit().
     */
    public static void applyOrCommit(SharedPreferences.Editor editor) {
      try {
        if (applyMethod != null) {
          // If the reflective call fails, control falls through to commit, so the write still
          // happens, synchronously.
          applyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }

      // Also reached whenever applyMethod is null; commit writes to disk before returning.
      editor.commit();
    }

    /**
     * @return Effective {@link Method} reference or null
     */
    private static Method lookupApplyMethod() {
      try {
        // getMethod finds only public methods; when apply is absent, NoSuchMethodException leads
        // to a null result.
        return SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException e) {
        // noop
      }

      return null;
    }
  }
}
