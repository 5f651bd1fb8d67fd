/*
 * Requests runtime permissions from a support Fragment or an Activity, and keeps a boolean per
 * request code in ConfigStore that reads true until setPermissionRequested stores false.
 */
package ixbevio;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class PermissionHelper {
    public static void requestPermissions(Object host, final int requestCode, @NonNull final String... permissions) {
        // Any other host type is ignored and no request is made.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
        }
    }

    public static boolean isPermissionRequested(int i) {
        return (Boolean) ConfigStore.get("EasyPermissionsHelper" + i, Boolean.TRUE);
    }

    public static void setPermissionRequested(int i) {
        ConfigStore.put("EasyPermissionsHelper" + i, Boolean.FALSE);
    }
}
