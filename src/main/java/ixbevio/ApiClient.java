/*
 * Builds a Retrofit client for AppConfig.baseUrl on an OkHttp client with lenient Gson parsing,
 * RxJava2 call adapters, 60-second timeouts, auth and file-name interceptors, Stetho and
 * CallTracker network interceptors and ProgressManager hooks, and exposes it as a lazily made
 * singleton. The static methods form a facade that hands each request straight to RecordApiHelper
 * without touching the singleton or its Retrofit.
 */
package ixbevio;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.VoiceQuickEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
  Retrofit retrofit = null;
  /**
   * volatile makes the double-checked read in getInstance see a fully constructed client once
   * another thread has published it.
   */
  private static volatile ApiClient instance = null;

  /**
   * The constructor is public, so new ApiClient() builds a separate client alongside the
   * singleton.
   */
  public ApiClient() {
    //setLenient 可以在json字符串的多余位置添加空格或者其他的分隔符
    Gson gson = new GsonBuilder().setLenient().create();
    // AuthInterceptor and then FileNameInterceptor run as application interceptors, once per call
    // and in that order; network interceptors (Stetho here and CallTracker's, added below) run
    // after them for each network request.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addNetworkInterceptor(new StethoInterceptor())
            .addInterceptor(new AuthInterceptor())
            .addInterceptor(new FileNameInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS);
    builder.addNetworkInterceptor(CallTracker.getInstance().interceptor);

    // ProgressManager gets the builder before build(), so whatever it adds becomes part of the
    // client.
    OkHttpClient client = ProgressManager.getInstance().with(builder).build();
    //retrofit
    Retrofit.Builder builder2 = new Retrofit.Builder();

    // AppConfig.baseUrl is read once here; Retrofit rejects a base URL that does not end with '/'.
    retrofit = builder2
            .baseUrl(AppConfig.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

  }

  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        // The second check inside the lock stops two threads that both saw null from each building
        // a client; the outer check skips locking once instance is set.
        if(instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  // 静态入口：调用方以 ApiClient.xxx 使用，实际请求由 RecordApiHelper 完成
  public static AsrApiService getService() {
    return RecordApiHelper.getService();
  }

  /**
   * Same service as getService.
   */
  public static AsrApiService getApi() {
    return RecordApiHelper.getService();
  }

  public static String toJson(Object entity) {
    return RecordApiHelper.toJson(entity);
  }

  public static void reportHandleStatus(String convertId, String handleStatus) {
    RecordApiHelper.reportHandleStatus(convertId, handleStatus);
  }

  public static void updateHandleStatus(String convertId, String handleStatus) {
    RecordApiHelper.updateHandleStatus(convertId, handleStatus);
  }

  public static void uploadRecordAudio(RecordAudioRequest request) {
    RecordApiHelper.uploadRecordAudio(request);
  }

  public static void renameRecord(String id, String voiceName, RequestCallback callback) {
    // Forwards to renameVoice under a different name.
    RecordApiHelper.renameVoice(id, voiceName, callback);
  }

  public static void renameImportVoice(String id, String voiceName, RequestCallback callback) {
    RecordApiHelper.renameImportVoice(id, voiceName, callback);
  }

  public static void queryWithTag(String tag, String savePath, String appFileId, RequestCallback callback) {
    RecordApiHelper.queryWithTag(tag, savePath, appFileId, callback);
  }

  public static void fetchByTag(String downloadUrl, String savePath, String tag, RequestCallback callback) {
    RecordApiHelper.fetchByTag(downloadUrl, savePath, tag, callback);
  }

  public static void fetchResultVoice(String id, RequestCallback callback) {
    RecordApiHelper.fetchResultVoice(id, callback);
  }

  public static void deleteCachedImport(String id, RequestCallback callback) {
    RecordApiHelper.deleteCachedImport(id, callback);
  }

  public static void loadLocalRecords(RequestCallback callback) {
    RecordApiHelper.loadLocalRecords(callback);
  }

  public static void markConvertComplete(String userId, String convertId, RequestCallback callback) {
    RecordApiHelper.markConvertComplete(userId, convertId, callback);
  }

  public static void loadByTaskId(Long taskId, RequestCallback callback) {
    RecordApiHelper.loadByTaskId(taskId, callback);
  }

  public static void loadByFileId(String fileId, RequestCallback callback) {
    RecordApiHelper.loadByFileId(fileId, callback);
  }

  // 按 id 串（逗号分隔）查询转写状态
  public static void queryVoiceStatus(String ids, RequestCallback callback) {
    // The id string goes to the same helper call as loadByFileId.
    RecordApiHelper.loadByFileId(ids, callback);
  }

  public static void fetchByType(int type, RequestCallback callback) {
    RecordApiHelper.fetchByType(type, callback);
  }

  public static void loadById(String id, RequestCallback callback) {
    RecordApiHelper.loadById(id, callback);
  }

  public static void reportPopupInfo(PopupInfoRequest data, RequestCallback callback) {
    RecordApiHelper.reportPopupInfo(data, callback);
  }

  public static void submitQuickVoice(VoiceQuickEntity entity, RequestCallback callback) {
    RecordApiHelper.submitQuickVoice(entity, callback);
  }
}
