/*
 * Global switches, all on by default, plus a method returning a fixed code string.
 */
package auth.common;

public class SdkFlags {
    public static boolean sdkEnabled = true;

    public static boolean logEnabled = true;

    public static boolean reportEnabled = true;

    public static String getSdkCode() {
        return "234";
    }
}
