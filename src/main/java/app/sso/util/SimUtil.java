/*
 * Looks up SIM details through TelephonyManager and maps MCC+MNC codes to operator numbers. A
 * singleton holds the application context for the instance methods, while the static methods use
 * SdkState.appContext. Operator lookup tries an ICCID prefix first, then an IMSI prefix, then the
 * SIM's own operator code.
 */
package app.sso.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import auth.common.SdkState;

/**
 * SIM 卡信息：IMSI、ICCID、运营商(0 未知, 1 移动, 2 联通, 3 电信)、卡状态。
 * 读不到(无卡、无权限)时返回空串
 */
public class SimUtil {
    private static SimUtil instance;
    private final Context context;

    private SimUtil(Context context) {
        // Keeping only the application context stops the singleton from holding on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SimUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SimUtil(context);
        }
        return instance;
    }

    public String getImsi() {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            // Thrown when the phone-state permission is not granted; the method then returns "".
            return "";
        }
    }

    public int getOperatorType() {
        return getOperatorType(context, getImsi());
    }

    public int getSimState() {
        return telephony(context).getSimState();
    }

    public static String getIccid() {
        try {
            String iccid = telephony(SdkState.appContext).getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 本机 SIM 卡属于该运营商时返回其 ICCID，否则返回空串 */
    public static String getIccidByOperator(int operatorType) {
        String iccid = getIccid();
        // An empty ICCID falls back to the SIM operator code, but the result is still "" because
        // iccid itself is empty.
        return getOperatorType(SdkState.appContext, iccid) == operatorType ? iccid : "";
    }

    /** 作为 Ks 缓存键的卡标识：useIccid 时为 ICCID，否则为 IMSI */
    public static String getImsi(boolean useIccid) {
        return useIccid ? getIccid() : getInstance(SdkState.appContext).getImsi();
    }

    /** 数据卡所在卡槽，未知时返回 -1 */
    public static int getDataSimId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getSlotIndex needs API 29 (Android 10), so older versions report -1.
            return SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId());
        }
        return -1;
    }

    /** 按 IMSI(460xx) 或 ICCID(8986xx) 前缀判断运营商；id 为空时用 SIM 卡的 MCC+MNC */
    public static int getOperatorType(Context context, String id) {
        String code;
        if (!TextUtils.isEmpty(id) && id.startsWith("8986") && id.length() >= 6) {
            // Example: ICCID "898601..." gives "46001", which maps to 2.
            code = "460" + id.substring(4, 6);
        } else if (!TextUtils.isEmpty(id) && id.startsWith("460") && id.length() >= 5) {
            // Example: IMSI "46000123..." keeps "46000", which maps to 1.
            code = id.substring(0, 5);
        } else {
            // This branch also handles ids too short to carry a code.
            code = telephony(context).getSimOperator();
        }
        // A null code maps to 0 here because a switch on a null String would throw.
        if (code == null) {
            return 0;
        }
        switch (code) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
