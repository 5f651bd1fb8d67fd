/*
 * Keeps OkHttp cookies in an in-memory CookieCollection mirrored to a CookieStorage: the
 * constructor seeds the cache from storage, saveFromResponse writes incoming cookies to both, and
 * loadForRequest picks the cookies for each outgoing request. While picking, it purges expired
 * cookies and those named with kaptchaSessionKey from both stores, and also
 * dynamicPasswordSessionKey ones while the SMS_KEY preference is empty. Once logged in, it appends
 * the session cookie. Both OkHttp callbacks lock on this instance.
 */
package app.net.cookie;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.net.cookie.persistence.CookieStorage;

import app.net.cookies.CookieCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieStore {

    private CookieCollection cookieCache;
    private CookieStorage cookiePersistor;

    public CookieJarImpl(CookieCollection cookieCache, CookieStorage cookiePersistor) {
        this.cookieCache = cookieCache;
        this.cookiePersistor = cookiePersistor;
        cookieCache.addAll(cookiePersistor.loadAll());
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Reaches the cache only; cookiePersistor is read but never written, so this cookie is absent
     * after the next rebuild from storage.
     */
    public void addCookie(Cookie cookie) {
        List<Cookie> list = cookiePersistor.loadAll();
        list.add(cookie);
        cookieCache.addAll(list);
    }

    @Override
    synchronized public List<Cookie> loadForRequest(HttpUrl url) {

        Cookie cookie;
        List<Cookie> needToSaveCookie = new ArrayList<>();
        List<Cookie> result = new ArrayList<>();

        Iterator<Cookie> iterator = cookieCache.iterator();
        while (iterator.hasNext()) {
            cookie = iterator.next();
            //先检查短信密码是不是为空，如果是这里不传
            if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("SMS_KEY", ""))
                    && (cookie.name().contains(AppConfig.dynamicPasswordSessionKey) ||
                    cookie.name().contains(AppConfig.kaptchaSessionKey))) {
                //短信密码为空时，不传短信密码和验证码相关的内容
                needToSaveCookie.add(cookie);
                iterator.remove();
                continue;
            }

            // Cookies named with kaptchaSessionKey are never sent, and are purged even when
            // SMS_KEY is set.
            if (cookie.name().contains(AppConfig.kaptchaSessionKey)) {
                //验证码相关的内容不传
                needToSaveCookie.add(cookie);
                iterator.remove();
                continue;
            }
            // 过期的 Cookie 不再发送，并从缓存和持久化存储中移除
            if (isExpired(cookie)) {
                needToSaveCookie.add(cookie);
                iterator.remove();
                continue;
            }
            if (cookie.matches(url)) {
                //匹配成功
                result.add(cookie);
            }
        }
        // The session cookie is rebuilt from AppConfig.sessionId against each request's URL rather
        // than taken from the cache.
        if (com.solvimex.emoa.base.config.AppConfig.isLoggedIn) {
            result.add(Cookie.parse(url, com.solvimex.emoa.base.config.AppConfig.sessionId));
        }
        //从持久化存储中移除未传的 Cookie
        cookiePersistor.removeAll(needToSaveCookie);
        return result;
    }

    @Override
    synchronized public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieCache.addAll(cookies);
        cookiePersistor.saveAll(cookies);
    }
}
