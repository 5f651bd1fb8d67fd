/*
 * Keeps a FileDownloader task id together with its listener and task object.
 */
package com.evledex.asrsdk.bean.ast

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

class DownloaderInfo(val taskId: Int, val listener: FileDownloadListener, val downloadTask: BaseDownloadTask)
