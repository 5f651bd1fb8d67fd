/*
 * Wraps an OkHttp cookie so it can be kept in a hash set keyed by name, domain, path, secure and
 * host-only, ignoring value and expiry. equals and hashCode read the same fields, so wrappers that
 * compare equal always hash equally, which CookieStore relies on to replace cookies.
 */
package app.net.cookies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * <p/>
 * 类说明：Cookie包装类
 */
class CookieWrapper {
    private Cookie cookie;

    CookieWrapper(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Keeps input order; an empty collection gives an empty list.
     */
    static List<CookieWrapper> wrapAll(Collection<Cookie> cookies){
        List<CookieWrapper> wrappers = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            wrappers.add(new CookieWrapper(cookie));
        }
        return wrappers;
    }

    Cookie getCookie(){
        return cookie;
    }

    @Override
    public boolean equals(Object other){
        // instanceof is false for null, so equals(null) returns false.
        if(!(other instanceof CookieWrapper)){
            return false;
        }
        CookieWrapper that = (CookieWrapper)other;
        return  that.cookie.name().equals(this.cookie.name())
                && that.cookie.domain().equals(this.cookie.domain())
                && that.cookie.path().equals(this.cookie.path())
                && that.cookie.secure() == this.cookie.secure()
                && that.cookie.hostOnly() == this.cookie.hostOnly();
    }

    @Override
    public int hashCode(){
        // Each field folds in as hash = 31 * hash + part, starting from 17; booleans contribute 0
        // for true and 1 for false.
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
