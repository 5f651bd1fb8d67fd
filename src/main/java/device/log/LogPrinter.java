/*
 * Contract for a sink that receives tagged info and debug log lines, each with a detail text.
 */
package device.log;

public interface LogPrinter {
    void logInfo(String tag,String message,String detail);
    void logDebug(String tag,String message,String detail);
}
