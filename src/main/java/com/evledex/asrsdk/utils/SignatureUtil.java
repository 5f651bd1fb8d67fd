/*
 * Independent static helpers with no shared state. getPackageSign hashes only the first
 * certificate PackageManager returns and yields an empty string on any failure. gernerateSignature
 * lets exceptions from Mac or encoding reach the caller.
 */
package com.evledex.asrsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ixbevio.HexUtils;

/**
 * SDK 认证签名：包名、应用签名证书摘要，以及参数签名
 */
public final class SignatureUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 应用签名证书的 MD5（十六进制小写），取不到时为空字符串
     */
    public static String getPackageSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // No signatures give the same empty result as an exception, so callers cannot tell the
            // two apart.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            return new String(HexUtils.toHex(digest));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 参数按键名排序拼成 key=value&key=value，用 secret 做 HmacSHA256，结果为十六进制小写
     */
    public static String gernerateSignature(Context context, Map<String, Object> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key without changing the caller's map, e.g. {b=2, a=1} becomes
        // a=1&b=2; a null value is appended as the text null.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // Both the key and the joined message are encoded as UTF-8 before the HMAC.
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        return new String(HexUtils.toHex(mac.doFinal(sb.toString().getBytes("UTF-8"))));
    }
}
