/*
 * Reads connectivity state from ConnectivityManager's active network and from the mobile_data
 * global setting. The no-argument methods use SdkState.appContext, which must be set before they
 * are called.
 */
package app.sso.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import auth.common.SdkState;

/**
 * 网络状态。getNetworkType: 0 未连接, 1 移动数据, 2 仅 WiFi, 3 WiFi 且移动数据已打开
 */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting also counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // Example: WiFi connected with mobile data switched on gives 3; with mobile data off
            // it gives 2.
            return isMobileDataEnabled(context) ? 3 : 2;
        }
        return 1;
    }

    public static int getOperatorType(Context context) {
        // The empty id makes SimUtil fall back to the SIM's MCC+MNC code.
        return SimUtil.getOperatorType(context, "");
    }

    public static boolean isMobileDataEnabled(Context context) {
        // A missing setting reads as 0, so mobile data is treated as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork(SdkState.appContext);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDataDisabled() {
        return !isMobileDataEnabled(SdkState.appContext);
    }

    /** 当前网络的类型名，例如 "WIFI"、"MOBILE"；未连接为 "NONE" */
    public static String getNetworkInfo() {
        NetworkInfo info = activeNetwork(SdkState.appContext);
        return info == null ? "NONE" : info.getTypeName();
    }

    /** 当前网络的连接状态与子类型，例如 "CONNECTED/LTE" */
    public static String getConnectionInfo() {
        NetworkInfo info = activeNetwork(SdkState.appContext);
        return info == null ? "NONE" : info.getState() + "/" + info.getSubtypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the result is null, which callers handle as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
