package ixbevio;

final class Logger {
    /**
     * The tag comes from the simple name of FFmpegRunner.
     */
    private static String tag = FFmpegRunner.class.getSimpleName();
    /**
     * Off by default. While off, every log method returns without touching its argument.
     */
    private static boolean debugEnabled = false;

    /**
     * Enables or disables the internal debug flag.
     *
     * @param enabled True to enable, false to disable.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * logInfo and logError skip null messages.
     */
    static void logInfo(Object message) {
        if (debugEnabled && message != null) {
            message.toString();
        }
    }

    static void logVerbose(Object message) {
        if (debugEnabled) {
            message.toString();
        }
    }

    static void logError(Object message, Throwable th) {
        if (debugEnabled && message != null) {
            message.toString();
        }
    }
}
