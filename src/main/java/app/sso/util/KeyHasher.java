/*
 * Hashes a key with SHA-256 and writes the 32 digest bytes as 64 lowercase hex characters, two per
 * byte, including bytes with negative values.
 */
package app.sso.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SharedPreferences 键名的散列：SHA-256 的十六进制串
 */
public class KeyHasher {
    public static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // SHA-256 and UTF-8 are required on every Java platform, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
