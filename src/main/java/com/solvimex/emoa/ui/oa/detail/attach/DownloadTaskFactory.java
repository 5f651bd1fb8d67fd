/*
 * Builds the download task for one attachment row; AttachFragment registers the returned
 * Subscription under the row position.
 */
package com.solvimex.emoa.ui.oa.detail.attach;

import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.net.http.downloader.DownloadProgressListener;

import rx.Subscription;

interface DownloadTaskFactory {
    Subscription createTask(DownloadInfo downloadInfo, DownloadProgressListener listener, int position);
}
