/*
 * Encodes bytes to standard Base64 text with '=' padding. encodeString converts a String with the
 * platform default charset and passes the bytes to encodeToChars. The static table maps each
 * alphabet character code to its index and every other byte to -1.
 */
package ixbevio;

/**
 * Lightweight Base64 encoder implementation used internally.
 * Provides char/byte based conversions without external dependencies.
 */
public final class Base64Encoder {
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    private static byte[] decodeTable = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) ((i + 26) - 97);
        }
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) ((i + 52) - 48);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
    }

    public static String encodeString(String string) {
        return new String(encodeToChars(string.getBytes()));
    }

    /**
     * 函数说明：把字节数组转base64位
     */
    public static char[] encodeToChars(byte[] original) {
        // Input is rounded up to whole 3-byte groups of 4 chars each: 5 bytes give (5+2)/3 = 2
        // groups, so 8 chars.
        char out[] = new char[((original.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < original.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            // Each group is packed big-endian into 24 bits. The & 0xFF stops negative bytes from
            // sign-extending into the higher bits.
            int val = (0xFF & (int) original[i]);
            val <<= 8;
            if ((i + 1) < original.length) {
                val |= (0xFF & (int) original[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < original.length) {
                val |= (0xFF & (int) original[i + 2]);
                quad = true;
            }
            // trip and quad record whether the second and third bytes exist. A missing byte
            // selects index 64, the '=' entry: the single byte 0x4D encodes to "TQ==".
            out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = alphabet[val & 0x3F];
            val >>= 6;
            out[index + 0] = alphabet[val & 0x3F];
        }
        return out;
    }
}
