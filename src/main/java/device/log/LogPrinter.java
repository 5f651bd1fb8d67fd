package device.log;

/**
 * Sink that LogUtil forwards to. Each call carries a tag and two text parts.
 */
public interface LogPrinter {
    void logInfo(String s,String s1,String s2);
    void logDebug(String s,String s1,String s2);
}
