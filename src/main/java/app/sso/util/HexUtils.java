/*
 * Converts between byte arrays and uppercase hex strings, and splits an int into two big-endian
 * bytes; the methods are independent and keep no state.
 */
package app.sso.util;

public class HexUtils {
    public static String toHex(byte[] bytes) {
        String hex = "";

        // Each byte is masked with 255 so negative bytes still give two digits: -1 becomes "ff",
        // while 10 gives "a" and is padded to "0a".
        for(int i = 0; i < bytes.length; ++i) {
            String digits = Integer.toHexString(bytes[i] & 255);
            if (digits.length() == 1) {
                hex = hex + "0" + digits;
            } else {
                hex = hex + digits;
            }
        }

        return hex.toUpperCase();
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        } else {
            int length = hex.length();
            // Null or odd-length input yields null, an empty string gives an empty array, and a
            // non-hex pair makes parseInt throw.
            if (length % 2 == 1) {
                return null;
            } else {
                byte[] bytes = new byte[length / 2];
                int index = 0;

                for(int offset = 0; index != length / 2; ++index) {
                    bytes[index] = (byte)Integer.parseInt(hex.substring(offset, offset + 2), 16);
                    offset += 2;
                }

                return bytes;
            }
        }
    }

    public static byte[] intToTwoBytes(int value) {
        byte[] bytes = new byte[2];
        // Only the low 16 bits survive, high byte first: 4660 (0x1234) gives {0x12, 0x34}, and
        // 65537 gives {0, 1}.
        bytes[1] = (byte)(255 & value);
        bytes[0] = (byte)((65280 & value) >> 8);
        return bytes;
    }

}
