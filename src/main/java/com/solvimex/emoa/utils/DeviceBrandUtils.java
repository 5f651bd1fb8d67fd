/*
 * Detects vendor system builds by reading vendor-specific system properties through
 * SystemPropertyUtils. Each property check returns true when its property is present and
 * non-empty. The last check instead compares Build.MANUFACTURER with a fixed name, ignoring case.
 */
package com.solvimex.emoa.utils;

import android.text.TextUtils;

public class DeviceBrandUtils {
    private static String getSystemProperty(String propName) {
        // A null default means an absent property comes back as null, which TextUtils.isEmpty
        // treats like an empty value, so the check returns false.
        return SystemPropertyUtils.getProperty(propName, null);
    }

    /**
     * 是否是华为
     *
     * @return true:是，false ：否
     */
    public static boolean isEmui() {
        String emui = getSystemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(emui);
    }

    /**
     * 是否是小米
     *
     * @return true:是，false ：否
     */
    public static boolean isMiui() {
        String miui = getSystemProperty("ro.miui.ui.version.name");
        return !TextUtils.isEmpty(miui);
    }

    /**
     * 是否是oppo
     *
     * @return true:是，false ：否
     */
    public static boolean isOppo() {
        String oppo = getSystemProperty("ro.build.version.opporom");
        return !TextUtils.isEmpty(oppo);
    }

    /**
     * 是否是vivo
     *
     * @return true:是，false ：否
     */
    public static boolean isVivo() {
        String vivo = getSystemProperty("ro.vivo.os.version");
        return !TextUtils.isEmpty(vivo);
    }

    /**
     * 是否是魅族
     *
     * @return true:是，false ：否
     */
    public static boolean isMeizu() {
        // equalsIgnoreCase is called on the literal, so a null MANUFACTURER returns false instead
        // of throwing.
        return "meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }
}
