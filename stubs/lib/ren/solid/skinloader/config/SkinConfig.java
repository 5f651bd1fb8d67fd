// Stand-in for the ren.solid skin loader (not served by Maven Central): keeps the current skin path.
package ren.solid.skinloader.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SkinConfig {
    private static final String PREFS = "skin_config";
    private static final String KEY_PATH = "skin_path";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The path of the loaded skin file, or "" for the default skin. */
    public static String getCustomSkinPath(Context context) {
        return prefs(context).getString(KEY_PATH, "");
    }

    public static void saveSkinPath(Context context, String path) {
        prefs(context).edit().putString(KEY_PATH, path == null ? "" : path).apply();
    }

    public static boolean isDefaultSkin(Context context) {
        return TextUtils.isEmpty(getCustomSkinPath(context));
    }
}
