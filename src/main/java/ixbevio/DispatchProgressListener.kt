/*
 * Forwards upload progress from ProgressManager to the dispatch dialog's progress ring and status
 * title, but only while the dialog is in its uploading step; errors are dropped.
 */
package ixbevio

import android.annotation.SuppressLint

import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.body.ProgressInfo

internal class DispatchProgressListener(val dispatchDialog: DispatchDialog) : ProgressListener {

    override fun onError(id: Long, e: Exception) {
        "ProgressManager:${e}"
    }


    @SuppressLint("SetTextI18n")
    override fun onProgress(progressInfo: ProgressInfo) {
        "getPercent:${progressInfo.percent}"
        //只在等待分派时更新进度
        if (dispatchDialog.dispatchState == 2) {
            // A finished upload is held at 99%, so the ring reads complete only once the dialog
            // shows success.
            if (progressInfo.percent == 100) {
                dispatchDialog.progressView.setProgress(99f)
                dispatchDialog.statusTitleView.text = "99%"
            } else {
                dispatchDialog.progressView.setProgress(progressInfo.percent.toFloat())
                dispatchDialog.statusTitleView.text = "${progressInfo.percent}%"
            }
        }
    }

}
