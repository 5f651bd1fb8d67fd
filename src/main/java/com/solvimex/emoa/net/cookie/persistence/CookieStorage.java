package com.solvimex.emoa.net.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * <p/>
 * 类说明：Cookie持久化存储。loadAll returns a new list that the caller may change.
 */
public interface CookieStorage {

    List<Cookie> loadAll();

    /**
     * A cookie replaces a stored one with the same name, domain, path, secure and hostOnly.
     */
    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
