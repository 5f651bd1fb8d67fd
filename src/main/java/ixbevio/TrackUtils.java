/*
 * Logs the text of a string resource through FileLogger under the tag TrackUtils.
 */
package ixbevio;

/**
 * 埋点：申请权限前记下申请的是哪一类权限（写入 SDK 日志）
 */
public final class TrackUtils {
    public static void track(int resId) {
        FileLogger.getInstance().log("TrackUtils", TranslateTextUtils.getStringRes(resId));
    }
}
