/*
 * Callbacks for one download: byte counts per read with a done flag, a percent value, the finish
 * with its DownloadInfo, and the response Content-Type header.
 */
package com.solvimex.emoa.net.http.downloader;

import com.solvimex.emoa.data.entity.DownloadInfo;

/**
 * 下载回调约束
 */
public interface DownloadProgressListener {

  void onProgressUpdate(int taskId, long currentLength, long contentLength, boolean done);

  void onProgressPercent(int percent);

  void onDownloadFinished(int taskId, DownloadInfo downloadInfo);

  void onContentTypeReceived(String headerValue);
}
