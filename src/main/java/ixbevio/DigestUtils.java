/*
 * Small helpers for java.security.MessageDigest: look up an algorithm by name and feed an input
 * stream into a digest.
 */
package ixbevio;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    public static MessageDigest getDigest(String name) {
        try {
            return MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so an unknown algorithm name
            // surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, then returns the same digest object. The
     * stream is left open for the caller to close.
     */
    public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = data.read(buffer, 0, 1024);
            if (read < 0) {
                return digest;
            }
            digest.update(buffer, 0, read);
        }
    }

}
