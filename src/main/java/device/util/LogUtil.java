package device.util;

import device.log.LogPrinter;

public class LogUtil {
    /**
     * While this is null, every LogUtil call is dropped without output.
     */
    private static LogPrinter logger;

    public static void info(String tag, String message, String str3) {
        if (logger != null) {
            logger.logDebug("LogUtil " + tag, message, str3);
        }
    }

    public static void debug(String tag, String message, String str3) {
        if (logger != null) {
            logger.logInfo("LogUtil " + tag, message, str3);
        }
    }
}
