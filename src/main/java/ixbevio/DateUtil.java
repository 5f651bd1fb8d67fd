/*
 * Converts between date strings and epoch milliseconds using a caller-supplied SimpleDateFormat
 * pattern and the Chinese locale.
 */
package ixbevio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /**
     * Any failure returns 0, including a null string, a text that doesn't match, or a bad pattern.
     * A new formatter is created on each call, so no formatter instance is shared between threads.
     */
    public static long parseTime(String iat, String format) {
        try {
            Date date = (new SimpleDateFormat(format, Locale.CHINA)).parse(iat);
            return date.getTime();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String formatTime(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(time);
        return formatter.format(date);
    }
}
