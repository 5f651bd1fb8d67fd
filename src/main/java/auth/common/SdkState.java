/*
 * Static state shared across the SDK: initSdk sets the credentials and init flag, caught
 * exceptions queue until a log report drains them, and prepareRequest resets the ICCID flags on
 * every request.
 */
package auth.common;

import android.content.Context;

import java.util.ArrayList;

public class SdkState {
    public static String appId;
    public static String appKey;
    public static Context appContext;
    public static boolean initialized = false;
    public static boolean middleWareEnabled = true;
    public static String customTraceId = null;
    public static ArrayList<Throwable> exceptions = new ArrayList<Throwable>();
    public static String defaultValue = "N";
    public static String extraInfo = "";
    public static boolean useIccidKey = false;
    public static boolean iccidFromSim = false;
}
