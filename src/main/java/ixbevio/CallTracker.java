/*
 * Links OkHttp calls to URLs registered in advance. trackUrl puts a URL in a pending set. The
 * interceptor, once added to a client, takes that URL out on the first matching request and
 * records the request's Call in calls under the URL. The singleton is created lazily with
 * double-checked locking.
 */
package ixbevio;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CallTracker {
    private static CallTracker instance;
    /**
     * Weak keys let an entry disappear once nothing else references its URL string.
     */
    public Map<String, Call> calls = Collections.synchronizedMap(new WeakHashMap<String, Call>());
    private Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    final Interceptor interceptor = new Interceptor() {
        @Override
        // okhttp3.Interceptor
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            // Removing before proceeding means only the first request to a tracked URL is
            // recorded; later ones pass through until trackUrl is called again.
            boolean contains = CallTracker.this.pendingUrls.remove(url);
            if (contains) {
                CallTracker.this.calls.put(url, chain.call());
            }
            Response proceed = chain.proceed(request);
            // Also clears the URL if it was re-added while this request was in flight. An
            // IOException from proceed skips this step.
            CallTracker.this.pendingUrls.remove(url);
            return proceed;
        }
    };

    public static final CallTracker getInstance() {
        if (instance == null) {
            synchronized (CallTracker.class) {
                if (instance == null) {
                    instance = new CallTracker();
                }
            }
        }
        return instance;
    }

    public final void trackUrl(String url) {
        this.pendingUrls.add(url);
    }
}
