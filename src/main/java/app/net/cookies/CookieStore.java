/*
 * In-memory cookie set keyed by CookieWrapper equality on name, domain, path, secure and
 * host-only, so a newer cookie with the same key replaces the older one. Iteration unwraps the
 * stored cookies, and removing through the iterator removes from the set.
 */
package app.net.cookies;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

/**
 * <p/>
 * 类说明：Cookie存储类
 */
public class CookieStore implements CookieCollection{

    private Set<CookieWrapper> entries = new HashSet<>();

    @Override
    public void addAll(Collection<Cookie> cookies) {
        //noinspection Convert2streamapi
        for (CookieWrapper wrapper : CookieWrapper.wrapAll(cookies)) {
            // Must remove to overwrite entry.
            entries.remove(wrapper);
            // HashSet.add keeps the existing element when an equal one is present, which is why
            // the remove comes first; two cookies that differ only in value or expiry count as
            // equal, and the one added later wins.
            entries.add(wrapper);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new CookieIterator();
    }
    
    private class CookieIterator implements Iterator<Cookie> {
        
        /**
         * Order follows the HashSet and is unspecified; changing the store while iterating makes
         * the iterator fail fast.
         */
        private Iterator<CookieWrapper> wrappers = entries.iterator();

        public CookieIterator() {
        }

        public Cookie next(){
            return wrappers.next().getCookie();
        }

        public boolean hasNext(){
            return wrappers.hasNext();
        }

        public void remove(){
            wrappers.remove();
        }
    }
}
