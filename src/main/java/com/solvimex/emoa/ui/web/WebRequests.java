/*
 * Fetches a page asynchronously with a Cookie header attached. Each call builds a new OkHttp
 * client and Retrofit instance whose interceptor adds the cookies to every request. It then
 * enqueues PageService.fetchPage, so the callback runs when the response or failure arrives.
 */
package com.solvimex.emoa.ui.web;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.solvimex.emoa.base.config.AppConfig;

public class WebRequests {

    public static void fetch(String url, Callback<ResponseBody> callback) {
        fetchWithCookies(url, "", callback);
    }

    public static void fetchWithCookies(String url, String cookies, Callback<ResponseBody> callback) {
        // A null or empty cookie string falls back to the stored PREF_COOKIES preference, and to
        // an empty header if that preference is also missing.
        if (cookies == null || "".equals(cookies))
            cookies = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PREF_COOKIES", "");

        final String cookieHeader = cookies;

        /**
         * 设置请求的cookies
         */
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.SECONDS)
                .readTimeout(6000, TimeUnit.SECONDS)
                .writeTimeout(6000, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // header replaces any Cookie header already present; the method and body
                        // are copied unchanged.
                        Request requestWithUserAgent = originalRequest.newBuilder()
                                .header("Cookie", cookieHeader)
                                .method(originalRequest.method(), originalRequest.body())
                                .build();
                        return chain.proceed(requestWithUserAgent);
                    }
                }).build();

        // Retrofit requires a base URL, but fetchPage takes its address from @Url, and an absolute
        // URL there replaces this base.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        PageService service = retrofit.create(PageService.class);
        // With an empty URL nothing is enqueued, so the callback is never invoked.
        if (!TextUtils.isEmpty(url))
            service.fetchPage(url).enqueue(callback);
    }
}
