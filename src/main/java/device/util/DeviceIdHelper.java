/*
 * Produces a device identifier. getDeviceSn returns a value cached in shared preferences under
 * Key_Dev_Sn when one is present. Otherwise it reads the hardware serial on Android O and above if
 * READ_PHONE_STATE is granted. It falls back to the Android ID from getAndroidId when that serial
 * is empty or equals "unknown", then upper-cases the result.
 */
package device.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.account.AppManager;

/**
 * 获取 sn 和 Android Id 两个唯一值
 */
public class DeviceIdHelper {

    public static String getDeviceSn(Context context) {
        // A cached value is returned exactly as stored, and this method never writes to the cache.
        String deviceSn = SpUtils.getInstance().getString("Key_Dev_Sn", "");
        if (!TextUtils.isEmpty(deviceSn)) {
            return deviceSn;
        }
        // Below Android O, or without the permission, deviceSn stays empty and the Android ID path
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager
                    .PERMISSION_GRANTED) {
                deviceSn = Build.getSerial();
            }
        }
        if (TextUtils.isEmpty(deviceSn) || "unknown".equals(deviceSn)) {
            //取不到序列号时使用 androidid
            deviceSn = getAndroidId(AppManager.getAppContext());
        }
        deviceSn = deviceSn.toUpperCase();
        return deviceSn;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        if (android.os.Build.VERSION.SDK_INT >= 3) {
            androidId = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
}
