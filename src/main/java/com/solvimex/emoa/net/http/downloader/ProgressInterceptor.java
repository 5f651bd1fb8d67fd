/*
 * Adds fixed client headers and the stored cookie to each request, then forwards it. It reports
 * the response Content-Type to the listener and returns the response with its body wrapped in a
 * ProgressResponseBody, so reads are counted for the task.
 */
package com.solvimex.emoa.net.http.downloader;

import android.preference.PreferenceManager;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

  private DownloadProgressListener listener;
  private int taskId;

  public ProgressInterceptor(DownloadProgressListener listener, int taskId) {
    this.listener = listener;
    this.taskId = taskId;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request compressedRequest = null;
    // Cookie string saved under "cookies_x" in the default shared preferences; an empty string is
    // sent when none is stored.
    String cookie = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
        .getString("cookies_x", "");
    // header() replaces any existing value of the same name, and method() keeps the original verb
    // and body.
    compressedRequest = request.newBuilder()
        .header("Encoding", "gzip")
        .header("Connection", "Keep-Alive")
        .header("Charset", "UTF-8")
        .header("appcode", AppConfig.deviceId)
        .header("clientType", BuildProperties.clientType)
        .header("internetType", "1")
        .header("clientVersion", AppUtils.getVersionName(SolvimexApplication.getAppContext()))
        .header("Cookie", cookie)
        .method(request.method(), request.body())
        .build();
    Response originalResponse = chain.proceed(compressedRequest);
    //包装响应体并返回
    listener.onContentTypeReceived(originalResponse.headers().get("Content-Type"));
    return originalResponse.newBuilder()
        .body(new ProgressResponseBody(originalResponse.body(), listener, taskId))
        .build();
  }
}
