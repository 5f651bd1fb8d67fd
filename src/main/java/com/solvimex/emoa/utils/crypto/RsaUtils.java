package com.solvimex.emoa.utils.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 of the X.509 encoding), RSA/ECB/PKCS1Padding.
 * encrypt: login fields sent to the server, as Base64. decrypt: tokens the server encrypted with its
 * private key ("...&enjwt" cookies), Base64 with or without padding. Longer data goes in blocks of
 * key size - 11 bytes (encrypt) and key size (decrypt), e.g. 117 and 128 for a 1024-bit key.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String publicKey, String text) {
        try {
            RSAPublicKey key = parse(publicKey);
            byte[] out = run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8),
                    key.getModulus().bitLength() / 8 - 11);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    public static String decrypt(String publicKey, String text) {
        try {
            RSAPublicKey key = parse(publicKey);
            byte[] out = run(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.DEFAULT),
                    key.getModulus().bitLength() / 8);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("RSA decrypt failed", e);
        }
    }

    private static RSAPublicKey parse(String publicKey) throws Exception {
        byte[] encoded = Base64.decode(publicKey, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static byte[] run(int mode, RSAPublicKey key, byte[] in, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toByteArray();
    }
}
