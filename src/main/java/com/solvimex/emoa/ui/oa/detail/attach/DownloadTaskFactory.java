package com.solvimex.emoa.ui.oa.detail.attach;

import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.net.http.downloader.DownloadProgressListener;

import f.i;

/**
 * Builds a download task for a record, passing the row position on to the listener.
 */
interface DownloadTaskFactory {
    i createTask(DownloadInfo downloadInfo, DownloadProgressListener listener, int position);
}
