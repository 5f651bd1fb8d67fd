/*
 * Generates random identifiers from a version-4 UUID with its four hyphens removed.
 */
package app.sso.util;

import java.util.UUID;

public class IdUtil {
    /** 新的请求标识(traceId 等)，32 位十六进制 */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 取号请求携带的新密钥标识 */
    public static String getKeyId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
