// Plain stand-in for the operator one-tap login SDK (vendor service): digests as lower-case SHA-256 hex.
package app.sso.sdk.core.util;

import java.security.MessageDigest;

public class HashUtil {
    public static String hashText(String text) {
        try {
            return hex(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digest of the signing certificate; "" when there is none. */
    public static String hashSignature(byte[] signature) {
        return signature == null ? "" : hex(signature);
    }

    private static String hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
