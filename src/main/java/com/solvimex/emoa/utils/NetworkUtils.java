/*
 * Reports the device's connection as a short label and whether any network is connected, always
 * through the application context held by AppConfig. getNetworkType reads the active network from
 * ConnectivityManager. For a connection that is not wifi, it maps the TelephonyManager network
 * type to a generation label using two local tables that containsType searches. isNetworkConnected
 * instead scans every known network for a CONNECTED state.
 */
package com.solvimex.emoa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solvimex.emoa.base.config.AppConfig;

public class NetworkUtils {
    /**
     * 判断网络类型
     */
    public static String getNetworkType() {
        // Built fresh on each call and read only by containsType; LTE and NR are tested before
        // these tables, so neither appears in them.
        int[] networkType_2G = new int[]{
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
        };

        int[] networkType_3G = new int[]{
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
        };

        // Stays empty when there is no application, no active network or the active network is not
        // available, so callers receive "" rather than null in those cases.
        String networkType = "";
        if (AppConfig.getApplication() != null) {
            Context context = AppConfig.getApplication();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // Only TYPE_WIFI yields "wifi"; every other available connection type falls
                // through to the telephony lookup.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int networkType_ = telephonyManager.getNetworkType();
                    // Checks run in order LTE, NR, 3G table, 2G table. For example
                    // NETWORK_TYPE_HSPA matches neither constant, is found in the 3G table and
                    // yields "3G". A value in neither table, such as NETWORK_TYPE_UNKNOWN, gets
                    // the fallback label.
                    if (networkType_ == TelephonyManager.NETWORK_TYPE_LTE) {
                        networkType = "4G";
                    } else if (networkType_==TelephonyManager.NETWORK_TYPE_NR){
                        networkType = "5G";
                    } else if (containsType(networkType_3G, networkType_)) {
                        networkType = "3G";
                    } else if (containsType(networkType_2G, networkType_)) {
                        networkType = "2G";
                    } else {
                        networkType = "其他";
                    }
                }
            }
        }

        return networkType;
    }

    /**
     * 判断特定类型的网络类型
     */
    private static boolean containsType(int[] types, int type) {
        // Linear scan that stops at the first match; an empty array returns false without any
        // comparison.
        boolean found = false;
        int index = 0;
        while (true) {
            if (index >= types.length) {
                break;
            } else if (types[index] == type) {
                found = true;
                break;
            } else {
                index++;
            }
        }
        return found;
    }

    /**
     * 检查网络（是否可用）
     */
    public static boolean isNetworkConnected() {
        // Calls AppConfig.getApplication() without a null check, so it may only be called once the
        // application is available. Returns true as soon as any network, not only the active one,
        // is CONNECTED, and false when the service or the array is null.
        ConnectivityManager connectivity = (ConnectivityManager) AppConfig.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
