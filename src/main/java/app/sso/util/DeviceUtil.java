/*
 * Returns the device brand and model as reported by android.os.Build.
 */
package app.sso.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }
}
