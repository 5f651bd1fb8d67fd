package ixbevio;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
  Retrofit retrofit = null;
  /**
   * volatile is required for the double-checked locking in getInstance to publish a fully built
   * client.
   */
  private static volatile ApiClient instance = null;

  public ApiClient() {
    //setLenient 可以在json字符串的多余位置添加空格或者其他的分隔符
    Gson gson = new GsonBuilder().setLenient().create();
    // Application interceptors run in the order added, so AuthInterceptor runs before
    // FileNameInterceptor. Stetho sees network traffic.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addNetworkInterceptor(new StethoInterceptor())
            .addInterceptor(new AuthInterceptor())
            .addInterceptor(new FileNameInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS);
    // Added after Stetho, so it runs after it among network interceptors.
    builder.addNetworkInterceptor(CallTracker.getInstance().interceptor);

    // ProgressManager wraps the builder before build so its progress tracking is part of the
    // client.
    OkHttpClient client = ProgressManager.getInstance().with(builder).build();
    //retrofit
    Retrofit.Builder builder2 = new Retrofit.Builder();

    retrofit = builder2
            .baseUrl(AppConfig.apiHost)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

  }

  public static ApiClient getInstance() {
    // The second check under the lock stops two threads from each creating a client.
    if (instance == null) {
      synchronized (ApiClient.class) {
        if(instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }
}
