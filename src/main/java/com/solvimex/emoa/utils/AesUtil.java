/*
 * Decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext with a key derived from a passphrase.
 * decryptAes passes the passphrase to md5Hex, which chains md5 and toHex into 32 lowercase hex
 * characters. Those characters are used as the key bytes, together with the fixed IV field.
 */
package com.solvimex.emoa.utils;

import com.solvimex.emoa.utils.codec.HexCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static String cipherTransformation;
    /**
     * The same IV is used for every decryption; its 16 ASCII bytes match the 16-byte AES block
     * size that CBC requires.
     */
    private static String ivParameter = "1234567890abcdef";

    static {
        cipherTransformation = "AES/CBC/PKCS5Padding";
    }

    public static String password = "YOUR_PASSWORD";


    public static String decryptAes(String value, String key) {

        try {
            // getBytes here uses the platform default charset, so the digest depends on how the
            // passphrase is encoded.
            key = md5Hex(key.getBytes());
            // MD5 gives 16 bytes, which hex-encode to 32 characters; their 32 ASCII bytes make a
            // 256-bit AES key rather than the raw 128-bit digest.
            byte[] keyBytes = key.getBytes("ASCII");

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance(cipherTransformation);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

            // The input is hex text; HexCodec turns it back into raw bytes, which are still
            // ciphertext despite the variable name.
            byte[] cleartext = HexCodec.decode(value);

            byte[] decrypted = cipher.doFinal(cleartext);

            return new String(decrypted, "utf-8");

        } catch (Exception e) {
            // Any failure (bad hex, wrong key, bad padding, null arguments) is only printed, and
            // callers get null, so they must check for it.
            e.printStackTrace();
            return null;
        }

    }


    private static String toHex(byte[] buf) {
        char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; ++i) {
            // Masking with 240 and shifting gives the high nibble as 0–15 even for negative bytes,
            // so it always indexes HEX; for example, byte 0xA7 appends 'a' and then '7'.
            byte f = (byte) ((buf[i] & 240) >> 4);
            byte b = (byte) (buf[i] & 15);
            result.append(HEX[f]);
            result.append(HEX[b]);
        }
        return result.toString();
    }

    public static byte[] md5(byte[] buf) {
        MessageDigest openssl = null;
        try {
            openssl = MessageDigest.getInstance("MD5");
            openssl.reset();
            openssl.update(buf);
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
        }
        // digest finishes the hash over the single update and returns 16 bytes.
        byte[] digest = openssl.digest();
        return digest;
    }

    public static String md5Hex(byte[] buf) {
        return toHex(md5(buf));
    }


}
