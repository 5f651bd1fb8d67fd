/*
 * Builds one Retrofit instance per base URL and runs RxJava observables against it, forwarding
 * their events to an ApiCallback. The constructor builds an OkHttp client with long timeouts, a
 * persistent cookie jar, a response cache and three interceptors. It then lets subclasses adjust
 * the Retrofit builder through customizeBuilder and addFactories before build. Callers create
 * service interfaces with createService and pass the observables those return to execute, which
 * subscribes on a new thread and delivers callbacks on the Android main thread.
 */
package app.http.service;

import app.net.cookie.CookieJarImpl;
import app.net.cookies.CookieStore;
import app.net.retrofit.interceptor.CookieInterceptor;
import app.net.retrofit.interceptor.UserAgentInterceptor;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.net.cookie.persistence.SharedPreferencesCookieStorage;
import com.solvimex.emoa.utils.FileStorage;

import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p/>
 * 类说明：Retrofit客户端
 */
public class RetrofitClient {
    /**
     * Cookie jar built once when the class loads, backed by shared-preferences storage; clients
     * built by createClientBuilder get their own jar instead of this one.
     */
    public static app.net.cookie.CookieStore defaultService;

    static {
        CookieStore store = new CookieStore();
        defaultService = new CookieJarImpl(store, new SharedPreferencesCookieStorage(AppConfig.getApplication()));
    }

    private Retrofit retrofit;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder clientBuilder;

    /**
     * customizeBuilder runs before addFactories, and Retrofit tries converter factories in the
     * order added, so a converter a subclass adds there is consulted before Gson, which accepts
     * any type and would otherwise claim every response.
     */
    public RetrofitClient(String url) {
        retrofitBuilder = new Retrofit.Builder().baseUrl(url).client(createClientBuilder().build());
        customizeBuilder(retrofitBuilder);
        addFactories(retrofitBuilder);
        retrofit = retrofitBuilder.build();
    }

    /**
     * Work runs on Schedulers.newThread(), ErrorFallbackFunc goes to onErrorResumeNext, and the subscriber is
     * attached last.
     */
    private <T> Subscription applySchedulers(rx.Observable<T> observable, Subscriber<T> subscriber) {
        // observeOn comes after onErrorResumeNext, so both results and the re-emitted error are
        // delivered on the main thread.
        return observable.subscribeOn(Schedulers.newThread())
                .onErrorResumeNext(new ErrorFallbackFunc<T>(observable))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Overridable; adds Gson conversion and the RxJava call adapter so service methods can return
     * Observables.
     */
    public void addFactories(Retrofit.Builder builder) {
        builder
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    /**
     * Empty hook for subclasses, called from the constructor before addFactories.
     */
    public void customizeBuilder(Retrofit.Builder builder) {

    }

    public <T> T createService(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * RxJava calls Subscriber.onStart on the calling thread inside subscribe, before the network
     * work is scheduled, so callback.onStart (for example showing a dialog) runs on the thread
     * that calls execute.
     */
    public <T> Subscription execute(rx.Observable<T> observable, final ApiCallback<T> callback) {
        return subscribe(observable, new Subscriber<T>() {
            @Override
            public void onCompleted() {
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown by the callback's own onError are swallowed here so they do
                // not propagate out of the subscriber.
                try{
                    callback.onError(e);
                }catch (Exception e1){
                }
            }

            @Override
            public void onNext(T t) {
                callback.onNext(t);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }


        });
    }

    public <T> Subscription subscribe(rx.Observable<T> observable, Subscriber<T> subscriber) {
        return applySchedulers(observable, subscriber);
    }

    public OkHttpClient.Builder createClientBuilder() {
        // 1000 seconds for both connect and read is about 16.7 minutes before a stalled request
        // fails.
        clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS);
        // Each client pairs a fresh in-memory cookie store with shared-preferences persistence.
        CookieStore store = new CookieStore();
        CookieJarImpl cookieJar = new CookieJarImpl(store, new SharedPreferencesCookieStorage(AppConfig.getApplication()));
        clientBuilder.cookieJar(cookieJar);

        //设置缓存
        File cacheDirectory = new File(FileStorage.getInstance().getCacheDir());
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache under the app's cache directory.
        Cache cache = new Cache(cacheDirectory , 10 * 1024 * 1024);
        clientBuilder.cache(cache);

        // Application interceptors run in the order added: user agent, cookies, then user agent
        // again. CookieInterceptor sets User-Agent to the process name, and the last
        // UserAgentInterceptor sets it back, so the request goes out with the DemoOffice
        // User-Agent.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
        clientBuilder.addInterceptor(userAgentInterceptor);
        CookieInterceptor cookieInterceptor = new CookieInterceptor();
        clientBuilder.addInterceptor(cookieInterceptor);
        UserAgentInterceptor headerInterceptor = new UserAgentInterceptor();
        clientBuilder.addInterceptor(headerInterceptor);
        return clientBuilder;
    }
}
