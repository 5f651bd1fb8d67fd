/*
 * Downloads a file over Retrofit, writes it to the path held in a DownloadInfo and reports
 * progress to a DownloadProgressListener. The constructor builds one OkHttp client. Its
 * ProgressInterceptor wraps every response body to count bytes, and a ProgressManager listener is
 * registered for percent updates. Both download methods send their request through the same Rx
 * chain. The request and the file write run on an io thread, then completion reaches the main
 * thread, where the listener gets onDownloadFinished with the taskId and DownloadInfo. The write
 * action and the completion subscriber are built once per instance and shared by both methods.
 */
package com.solvimex.emoa.net.http.downloader;

import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.utils.FileUtils;

import app.http.api.ApiService;
import app.net.retrofit.converter.RoutesConverterFactory;
import app.net.retrofit.interceptor.CookieInterceptor;
import app.net.retrofit.interceptor.UserAgentInterceptor;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

/**
 * 文件下载工具，带进度回调
 */
public class FileDownloader {
  public Retrofit retrofit;
  private static final String BASE_URL = BuildProperties.appUrl;
  private String progressTag;
  private Subscriber completeSubscriber;
  private Action1<ResponseBody> fileWriteAction;
  private int taskId;
  private DownloadInfo downloadInfo;

  public FileDownloader(DownloadProgressListener listener, int taskId, DownloadInfo downloadInfo){
    this.taskId = taskId;
    this.downloadInfo = downloadInfo;

    ProgressInterceptor progressInterceptor = new ProgressInterceptor(listener, taskId);
    // Connecting may take at most 25 seconds. The read timeout of 6000 seconds (100 minutes)
    // bounds each wait for data, so a slow, large file is not cut off.
    OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(progressInterceptor).retryOnConnectionFailure(true).connectTimeout(25, TimeUnit.SECONDS).readTimeout(6000, TimeUnit.SECONDS);
    client.addInterceptor(new CookieInterceptor());
    client.addInterceptor(new UserAgentInterceptor());
    // The builder that ProgressManager returns is the one built below, so its setup takes effect
    // on the client.
    client = ProgressManager.getInstance().with(client);
    retrofit = new Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client.build()).addConverterFactory(RoutesConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();

    // Runs on the main thread at the end of the chain. Only a completed stream reaches
    // onDownloadFinished; a failure, including a failed file write, just prints its stack trace.
    completeSubscriber = new Subscriber() {
      @Override
      public void onCompleted() {
        listener.onDownloadFinished(FileDownloader.this.taskId, FileDownloader.this.downloadInfo);
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onNext(Object o) {

      }
    };

    // Creates any missing parent directories and the file, then writes the body stream starting at
    // the size already on disk. For example, 1048576 saved bytes means writing begins at that byte
    // position.
    fileWriteAction = new Action1<ResponseBody>() {
      @Override
      public void call(ResponseBody body) {
        try {
          File file = new File(FileDownloader.this.downloadInfo.getFilePath());
          if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
          }
          if (!file.exists()){
            file.createNewFile();
          }
          FileUtils.writeStreamAtOffset(body.byteStream(), FileDownloader.this.downloadInfo.getFilePath(), FileDownloader.this.downloadInfo.getAlreadyFileSize());
        } catch (IOException e) {
          e.printStackTrace();
          // Rethrowing unchecked makes the Rx chain end with onError instead of onCompleted, so a
          // failed write is never reported as finished.
          throw new RuntimeException(e);
        }
      }
    };

    // Passes ProgressManager percent updates registered under progressTag to the listener; errors
    // from it are ignored.
    ProgressManager.getInstance().addResponseListener(progressTag, new ProgressListener() {
      @Override
      public void onProgress(ProgressInfo progressInfo) {
        listener.onProgressPercent(progressInfo.getPercent());
      }

      @Override
      public void onError(long id, Exception e) {

      }
    });
  }

  /**
   * 下载文件，并写入 downloadInfo 指定的路径
   */
  public Subscription downloadWithParams(String formId, String formName, String fileId, String alfTicket){
    // Returns null instead of throwing when the call cannot be built. Otherwise the caller can
    // unsubscribe the returned Subscription to stop the download.
    try {
      // doOnNext comes before the observeOn calls, so the write runs on the io thread that made
      // the request. Of the two observeOn steps, the last one puts the subscriber on the Android
      // main thread.
      return retrofit.create(ApiService.class).downloadFormFile(formId, formName, fileId, alfTicket)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .doOnNext(fileWriteAction)
          .observeOn(Schedulers.computation())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(completeSubscriber);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 按地址下载文件，并写入 downloadInfo 指定的路径
   * @param url 文件路径
   */
  public Subscription downloadByUrl(String url){
    // Same pipeline as downloadWithParams. It returns null if building the call throws. A resumed
    // download asks for the rest only, from the saved size that the write starts at (no Range at 0).
    try {
      long saved = downloadInfo.getAlreadyFileSize();
      // For 2048 saved bytes the header value is "bytes=2048-"; with nothing saved, null is passed
      // and the whole file is requested.
      return retrofit.create(ApiService.class).downloadFile(url, saved > 0 ? "bytes=" + saved + "-" : null)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .doOnNext(fileWriteAction)
          .observeOn(Schedulers.computation())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(completeSubscriber);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

}
