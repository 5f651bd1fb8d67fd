/*
 * Returns the current wall-clock time in epoch milliseconds as decimal text.
 */
package app.sso.util;

public class TimeUtil {
    /** 当前时间，毫秒数的字符串形式 */
    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
