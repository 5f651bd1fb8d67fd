// Plain stand-in for the operator one-tap login SDK's SIM helper (vendor service, not served by Maven Central).
// The vendor's own class and member names are obfuscated, so these names are descriptive. It reads what the
// phone itself reports: the default SIM as slot 1 (slot 2 stays empty), and the active network's class.
package com.cmic.sso.sdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class SimInfoManager {
    private static final SimInfoManager instance = new SimInfoManager();
    private SimInfo simInfo = new SimInfo(0, "", "");

    public static SimInfoManager getInstance() {
        return instance;
    }

    /** Reads the SIM again; IMSI and ICCID only with the phone-state permission. */
    public void refresh(Context context, boolean hasPhoneStatePermission) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int count = tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        String imsi = "";
        String iccid = "";
        if (hasPhoneStatePermission && count > 0) {
            try {
                imsi = tm.getSubscriberId();
                iccid = tm.getSimSerialNumber();
            } catch (SecurityException e) {
                // from Android 10 on these need a privileged app
            }
        }
        simInfo = new SimInfo(count, imsi == null ? "" : imsi, iccid == null ? "" : iccid);
    }

    /** "WIFI", the mobile network's subtype name (e.g. "LTE"), or "" when not connected. */
    public String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
    }

    public SimInfo getSimInfo() {
        return simInfo;
    }

    public static class SimInfo {
        private final int simCount;
        private final String imsi1;
        private final String iccid1;

        SimInfo(int simCount, String imsi1, String iccid1) {
            this.simCount = simCount;
            this.imsi1 = imsi1;
            this.iccid1 = iccid1;
        }

        public int getSimCount() {
            return simCount;
        }

        public String getImsi1() {
            return imsi1;
        }

        public String getImsi2() {
            return "";
        }

        public String getIccid1() {
            return iccid1;
        }

        public String getIccid2() {
            return "";
        }
    }
}
