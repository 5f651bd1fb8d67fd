/*
 * Uploads a file chunk by chunk through RecordApiHelper.uploadChunk, sending each request on a
 * private single-thread scheduler and handling its result on the Android main thread. The shared
 * success handler moves on to position + 1, finishes when the server reports task status 1, ends
 * on known error codes, or hands the position to retry, which resends until
 * uploadConfig.retryCount is exceeded. A ProgressManager listener turns request bytes into
 * progress across the whole file. Success and error both end in cancel, which sets the flag that
 * makes late results get ignored.
 */
package ixbevio

import android.annotation.SuppressLint
import com.evledex.asrsdk.bean.HttpResultEntity
import com.evledex.asrsdk.bean.UploadConfig
import com.evledex.asrsdk.bean.UploadTaskInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo
import java.io.File
import java.util.concurrent.Executors

class ChunkUploadTask(
    val taskId: Long,
    private val chunkFile: File,
    private val chunkCount: Int,
    private val chunkSize: Int,
    private var uploadConfig: UploadConfig,
    listener: TransferCallback,
    private val uploadFileManager: UploadFileManager
) {
    val tag = "UploadTask"

    // ===== 可变状态 =====
    private var lastIndex: Int = (chunkCount - 1).coerceAtLeast(0)

    lateinit var mUploadlistener: TransferCallback

    init {
        mUploadlistener = listener
    }

    private var retryCount = 0
    var progressListenerId: String? = null

    private var fileLength: Long = FileUtils.getFileSize(chunkFile)
    private var cancelled = false
    /**
     * Bytes still to send. With fileLength 10 MB, chunkSize 2 MB and chunkCount 3, lastIndex is 2
     * and this starts at 10 - 4 = 6 MB; the progress listener keeps it updated.
     */
    var startOffset: Long = fileLength - (lastIndex * chunkSize)

    // ===== 配置 =====
    var bufferSize = 1 * 1024 * 1024
    private val uploadUrl = AppConfig.baseUrl + "zyoa-mdc/chunkFile/chunkFileUpload"

    // ===== 其他 =====
    private var chunkBuffer: ByteArray? = null
    private val executor = Executors.newSingleThreadExecutor()
    private val scheduler = Schedulers.from(executor)

    /**
     * One instance serves every chunk. startUpload sets position before each subscribe, so the
     * handler acts on the chunk sent last.
     */
    class UploadSuccessHandler(private val task: ChunkUploadTask) : Consumer<Any> {
        var position: Int = 0

        @Throws(Exception::class)
        override fun accept(o: Any) {
            val result = o as HttpResultEntity<*>
            val t = task
            val p = position

            // Results that arrive after cancel are dropped, so a finished or failed task does not
            // send again.
            if (t.cancelled) return

            FileLogger.getInstance().log(t.tag, "requestContinueUpload success:$result")
            // On "200" the chunk counts as confirmed. Task status 1 means the whole file is done;
            // any other status sends the next position.
            if (result.code == "200") {
                t.lastIndex = p

                if ((result.result as UploadTaskInfo).taskStatus == 1) {
                    t.onUploadSuccess((result.result as UploadTaskInfo).fileUrl)
                } else {
                    t.startUpload(p + 1, false)
                }
            } else {
                val code = result.code
                // An already-uploaded code counts as success. Expired, invalid, bad-file-info and
                // the three login codes end the task with an error, and any other code is retried
                // at the same position.
                if (code == ErrorCodes.getFileUploadedCode()) {
                    t.onUploadSuccess((result.result as UploadTaskInfo).fileUrl)
                } else if (code == ErrorCodes.getFileExpiredCode()) {
                    t.onUploadError(code, "文件已过期")
                } else if (code == ErrorCodes.getFileInvalidCode()) {
                    t.onUploadError(code, "文件已失效")
                } else if (code == ErrorCodes.getFileInfoErrorCode()) {
                    t.onUploadError(code, "文件信息异常")
                } else if (code == "10011041" || code == "10011039" || code == "10011037") {
                    t.onUploadError(code, "登录信息异常")
                } else {
                    t.retry(p)
                }
            }
        }
    }

    class UploadErrorHandler(private val task: ChunkUploadTask) : Consumer<Any> {
        var position: Int = 0
        @Throws(Exception::class)
        override fun accept(o: Any) {
            val throwable = o as Throwable
            val t = task
            val p = position

            if (t.cancelled) return

            FileLogger.getInstance().log(t.tag, "requestContinueUpload fail:$throwable")
            // Any thrown request error is retried at the same position.
            t.retry(p)
        }
    }

    private val successHandler = UploadSuccessHandler(this)
    private val errorHandler = UploadErrorHandler(this)

    private val progressListener = object : ProgressListener {
        override fun onProgress(progressInfo: ProgressInfo?) {
            progressInfo ?: return

            if (lastIndex < 0) lastIndex = 0
            // Progress is the confirmed chunks plus the bytes of the current request. For example,
            // lastIndex 2, chunkSize 1000 and 300 current bytes give 2300.
            val currentProgress = lastIndex * chunkSize + progressInfo.currentbytes

            val contentLength = maxOf(fileLength, progressInfo.contentLength)
            this@ChunkUploadTask.startOffset = fileLength - currentProgress
            mUploadlistener.onProgress(taskId, currentProgress, contentLength)
        }

        override fun onError(l: Long, e: Exception?) {
        }
    }

    /**
     * Called at the end of onUploadSuccess and onUploadError, so a finished task removes itself
     * from UploadFileManager.
     */
    fun cancel() {
        scheduler.shutdown()
        executor.shutdown()
        chunkBuffer = null
        uploadFileManager.removeTask(this)
        cancelled = true
    }

    fun retry(position: Int) {
        // The counter is shared by all positions and is reset only by startUpload with isRetry.
        // With a configured retryCount of 3, the fourth failure reports the upload-failed code.
        retryCount++
        if (retryCount > uploadConfig.retryCount) {
            onUploadError(ErrorCodes.getUploadFailedCode(), "")
            return
        }
        FileLogger.getInstance().log(tag, "doRetry mTaskId:$taskId")
        startUpload(position, false)
    }

    @SuppressLint("CheckResult")
    fun startUpload(position: Int, isRetry: Boolean) {

        // onStart is reported only for a retry or a zero chunk count, not for each following
        // chunk.
        if (chunkCount == 0 || isRetry) {
            mUploadlistener.onStart(taskId)
        }

        // A retry restarts the failure budget and picks the buffer size from the network type: 4
        // MB when the type is 4, otherwise 512 KB.
        if (isRetry) {
            retryCount = 0
            bufferSize = if (NetworkTypeUtil.getNetworkType(AppContextHolder.getContext()) == 4) {
                4 * 1024 * 1024
            } else {
                512 * 1024
            }
        }

        // Each call registers the progress listener under a new id for the upload URL, and that id
        // is passed along with the request.
        progressListenerId = ProgressManager.getInstance().addDiffRequestListenerOnSameUrl(uploadUrl, progressListener)
        CallTracker.getInstance().trackUrl(progressListenerId)

        // Positions are 1-based: position 1 reads from offset 0 and position 3 from 2 * chunkSize.
        // Position 0 is clamped to offset 0.
        val chunkIndex = (position - 1).coerceAtLeast(0)
        FileLogger.getInstance().log(tag, "startUploadFile mTaskId:$taskId currentPosition:$position")

        // The buffer is allocated once at chunkSize and reused for every request until cancel
        // clears it.
        val buffer = chunkBuffer ?: ByteArray(chunkSize).also { chunkBuffer = it }
        successHandler.position = position
        errorHandler.position = position

        RecordApiHelper.uploadChunk(progressListenerId, taskId, chunkFile, position, chunkIndex * chunkSize, chunkSize, buffer)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(successHandler, errorHandler)
    }


    fun onUploadSuccess(fileUrl: String?) {

        FileLogger.getInstance().log(tag, "onSuccess mTaskId:$taskId fileUrl:$fileUrl")
        // A null file URL is reported as an empty string.
        mUploadlistener.onFinish(taskId, fileUrl ?: "")
        cancel()
    }

    fun onUploadError(errorCode: String, errorMsg: String) {

        FileLogger.getInstance().log(tag, "onError mTaskId:$taskId errorCode:$errorCode")
        mUploadlistener.onComplete(errorCode, errorMsg, taskId)
        cancel()
    }
}
