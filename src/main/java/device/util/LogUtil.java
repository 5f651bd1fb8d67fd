/*
 * Static front for a LogPrinter. Each tag gets the prefix "LogUtil ", and messages are silently
 * dropped while the logger field holds no printer.
 */
package device.util;

import device.log.LogPrinter;

public class LogUtil {
    private static LogPrinter logger;

    public static void info(String tag, String message, String detail) {
        if (logger != null) {
            logger.logDebug("LogUtil " + tag, message, detail);
        }
    }

    public static void debug(String tag, String message, String detail) {
        if (logger != null) {
            logger.logInfo("LogUtil " + tag, message, detail);
        }
    }
}
