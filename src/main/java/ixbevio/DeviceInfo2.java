package ixbevio;

import android.provider.Settings;

public final class DeviceInfo2 {
    /**
     * 设备标识（ANDROID_ID），取不到时为空字符串
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
