// Stand-in for ProgressManager (not served by Maven Central): an OkHttp interceptor that wraps the
// bodies of requests and responses whose URL has listeners, so those listeners get the progress.
package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressRequestBody;
import me.jessyan.progressmanager.body.ProgressResponseBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    /** Added as the URL fragment, which OkHttp does not send, to tell requests to one URL apart. */
    private static final String IDENTIFICATION = "progress_id=";

    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();
    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();
    private final AtomicLong counter = new AtomicLong();
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String key = request.url().toString();
            List<ProgressListener> up = listeners(requestListeners, key);
            if (up != null && request.body() != null) {
                request = request.newBuilder().method(request.method(), new ProgressRequestBody(request.body(), up)).build();
            }
            Response response = chain.proceed(request);
            List<ProgressListener> down = listeners(responseListeners, key);
            if (down != null && response.body() != null) {
                response = response.newBuilder().body(new ProgressResponseBody(response.body(), down)).build();
            }
            return response;
        }
    };

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Adds the progress interceptor to the builder and returns it. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(interceptor);
    }

    public void addRequestListener(String url, ProgressListener listener) {
        add(requestListeners, url, listener);
    }

    public void addResponseListener(String url, ProgressListener listener) {
        add(responseListeners, url, listener);
    }

    /** Returns a new URL for one request to url, whose upload progress goes to the listener only. */
    public String addDiffRequestListenerOnSameUrl(String url, ProgressListener listener) {
        String newUrl = url + (url.contains("#") ? "&" : "#") + IDENTIFICATION + counter.incrementAndGet();
        addRequestListener(newUrl, listener);
        return newUrl;
    }

    private static String key(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed != null ? parsed.toString() : url;
    }

    private static void add(Map<String, List<ProgressListener>> map, String url, ProgressListener listener) {
        synchronized (map) {
            String key = key(url);
            List<ProgressListener> list = map.get(key);
            if (list == null) {
                list = new ArrayList<>();
                map.put(key, list);
            }
            list.add(listener);
        }
    }

    private static List<ProgressListener> listeners(Map<String, List<ProgressListener>> map, String key) {
        synchronized (map) {
            List<ProgressListener> list = map.get(key);
            return list == null || list.isEmpty() ? null : new ArrayList<>(list);
        }
    }
}
