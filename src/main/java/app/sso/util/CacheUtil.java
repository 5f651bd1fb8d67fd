/*
 * Helpers over SsoPrefs for the pre-fetch number cache: they clear its entries, write the
 * Ks-cleared flag, read the stored ksinfo, and check a saved timestamp against a one-hour
 * lifetime.
 */
package app.sso.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 取号凭证(phonescrip)与中间件(Ks)缓存的辅助方法
 */
public class CacheUtil {
    // 取号凭证缓存的有效期
    private static final long SCRIP_VALID_MILLIS = 60 * 60 * 1000L;

    /** 清除预取号缓存(pre* 各项)；all 为 true 时一并清除 Ks 清除标记 */
    public static void clear(Context context, boolean all) {
        SsoPrefs.removeSso(context, "prephonescrip");
        SsoPrefs.removeSso(context, "preimsi");
        SsoPrefs.removeSso(context, "preudaptetime");
        SsoPrefs.removeSso(context, "presourceid");
        SsoPrefs.removeSso(context, "presecurityphone");
        if (all) {
            SsoPrefs.removeSso(context, "kscleared");
        }
    }

    /** 记录 Ks 缓存已被清除 */
    public static void setFlag(Context context, boolean cleared) {
        SsoPrefs.putSsoInt(context, "kscleared", cleared ? 1 : 0);
    }

    /** 已保存的中间件信息(加密的 ksinfo)，没有时为 "" */
    public static String getCachedToken(Context context) {
        return SsoPrefs.getSsoString(context, "ksinfo", "");
    }

    /** updateTime 为毫秒时间串；为空或 "0" 视为过期 */
    public static boolean isCacheExpired(String updateTime) {
        if (TextUtils.isEmpty(updateTime) || "0".equals(updateTime)) {
            return true;
        }
        // Example: a saved 1,000,000 with now at 4,600,000 gives 3,600,000 ms, which equals the
        // limit, so the cache counts as expired. A non-numeric string throws
        // NumberFormatException.
        return System.currentTimeMillis() - Long.parseLong(updateTime) >= SCRIP_VALID_MILLIS;
    }
}
