/*
 * Formats and parses dates with one shared yyyy-MM-dd HH:mm:ss pattern, in the default locale and
 * time zone.
 */
package ixbevio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    /**
     * SimpleDateFormat keeps mutable state during format and parse, so both helpers lock on this
     * single instance before using it.
     */
    private static SimpleDateFormat formatter =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String formatDate(SimpleDateFormat formatter, Date date) {
        synchronized (formatter) {
            return formatter.format(date);
        }
    }

    public static String format(Date date) {
        return formatDate(formatter, date);
    }

    /**
     * Throws ParseException when the start of the text does not match the pattern.
     */
    public static Date parse(String text) throws ParseException {
        return parseDate(formatter, text);
    }

    private static Date parseDate(SimpleDateFormat formatter, String text)
            throws ParseException {
        synchronized (formatter) {
            return formatter.parse(text);
        }
    }

}
