/*
 * Reads connectivity through the system ConnectivityManager. One method gives the manager and
 * another an availability check, both from the app-wide context; getNetworkType gives a coded type
 * from a context the caller passes.
 */
package ixbevio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型：0 无网络，1 2G，2 3G，3 4G，4 WiFi，5 其他
 */
public final class NetworkTypeUtil {
    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        return CommonUtils.isNetworkAvailable(AppContextHolder.getContext());
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, or no active network, gives code 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi gives 4 and any other non-mobile type gives 5, so the subtype switch sees only
        // mobile connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // The five listed 2G subtypes give 1 and LTE gives 3. Every other mobile subtype,
        // including unknown ones, falls to the default 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 2;
        }
    }
}
