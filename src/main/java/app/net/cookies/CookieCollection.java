/*
 * Iterable group of OkHttp cookies that can take in a batch of new cookies at once.
 */
package app.net.cookies;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * <p/>
 * 类说明： Cookie集合类，用于存储系列Cookie数据的类
 */
public interface CookieCollection extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
