/*
 * Tracks voice-file uploads for convert records in two in-memory lists: waiting, where a task has
 * been created but has not started, and active, where its transfer is running. Each stage is
 * reported to the record backend. submitTask starts a new chunked upload and resumeUpload
 * continues one by its upload id; both add the task to waitingTasks. The transfer callbacks then
 * move the task to activeTasks in startUpload (status 4) and feed updateProgress. They end in
 * onFileUploaded or onUploadFailed, which remove the task and submit a record with status 2 or 5.
 * Most lookups match endTime, which holds the upload id.
 */
package ixbevio

import android.text.TextUtils
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import common.tool.android.app.base.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

object ConvertUploadManager : ResultListener2 {

    private val activeTasks = mutableListOf<UploadTask>()
    private val waitingTasks = mutableListOf<UploadTask>()
    /**
     * Shared callback for resumed uploads. It holds no task, so onStart looks the task up in
     * waitingTasks by id. This works because resumeUpload sets endTime before the progress query
     * starts.
     */
    private val uploadListener: TransferCallback = object : TransferCallback {

        override fun onStart(taskId: Long) {
            startUpload(findWaitingTask(taskId))
        }

        override fun onFinish(taskId: Long, fileUrl: String) {
            onFileUploaded(taskId, fileUrl)
        }

        override fun onProgress(taskId: Long, uploadedBytes: Long, totalBytes: Long) {
            updateProgress(taskId, uploadedBytes, totalBytes)
        }

        override fun onFailure(taskId: Long, fileUrl: String) {
            onFileUploaded(taskId, fileUrl)
        }

        override fun onComplete(errorCode: String, message: String?, taskId: Long) {
            onUploadFailed(taskId, errorCode, message ?: "")
        }
    }

    /**
     * ResultListener2 callbacks from the submitRecord calls below, which pass this object as
     * listener. They are forwarded to RecordSyncManager by record id.
     */
    override fun onMessage(id: String) {
        RecordSyncManager.notifyFinished(id)
    }

    override fun onStatus(id: String, focusState: Int) {
        RecordSyncManager.notifyStatusChanged(id, focusState)
    }

    /**
     * The entity's values are kept in the task's fields as they stand: record id in fileName,
     * upload id (null for a new upload) in endTime, fileType as text in errorMessage, appFileID in
     * taskId and targeLan in errorCode. Later steps read them back from these same fields.
     */
    private fun createTask(
        taskId: Long?,
        entity: ConvertRecordEntity,
        callback: TaskCallback
    ): UploadTask {
        val task = UploadTask()
        task.fileName = entity.id
        task.endTime = taskId
        task.errorMessage = entity.fileType.toString()
        task.taskId = entity.appFileID
        task.errorCode = entity.targeLan
        task.addListener(callback)
        return task
    }

    fun parseRecordId(recordId: String): Long? {
        return AsrRecordRepository.getUploadTaskId(recordId)
    }

    fun cancelTask(taskId: Long) {
        val task = findTask(taskId)
        if (task != null) {
            // Clearing listeners first means callers get no further callbacks for this task, even
            // if the transfer still reports.
            task.listeners.clear()
            activeTasks.remove(task)
            waitingTasks.remove(task)
        }
        // The first transfer with this id is logged. Its tracked call is cancelled unless already
        // cancelled, with any exception ignored. The call is dropped from the tracker, and the
        // transfer itself is cancelled.
        for (info in UploadFileManager.getInstance().tasks) {
            if (info.taskId != taskId) {
                continue
            }
            FileLogger.getInstance()
                .log(
                    info.tag,
                    "cancelRequest mTaskId:" + info.taskId + " mCurrentUploadUrl:" + info.progressListenerId
                )
            val tracker = CallTracker.getInstance()
            val call = tracker.calls[info.progressListenerId]
            if (call != null && !call.isCanceled()) {
                try {
                    call.cancel()
                } catch (e: Exception) {
                }
            }
            if (call != null) {
                tracker.calls.remove(info.progressListenerId)
            }
            info.cancel()
            break
        }
    }

    /**
     * Only tasks already in activeTasks are updated. A report lower than the stored count, such as
     * 40 000 after 50 000, is not stored and schedules no TaskFinishRunnable. Listeners are still
     * notified with the stored values.
     */
    fun updateProgress(taskId: Long, uploadedBytes: Long, totalBytes: Long) {
        val task = activeTasks.firstOrNull { it.endTime == taskId }
        if (task != null) {
            if (task.uploadedBytes <= uploadedBytes) {
                task.uploadedBytes = uploadedBytes
                task.totalBytes = totalBytes
                task.runInBackground(TaskFinishRunnable(task))
            }
            task.notifyProgress()
        }
    }

    /**
     * The missing-file and duplicate checks answer through the callback directly, before any task
     * exists. A task persisted by AsrRecordRepository is reused and refreshed with the entity's
     * current fileType, appFileID and targeLan instead of building a new one.
     */
    fun resumeUpload(taskId: Long, entity: ConvertRecordEntity, callback: TaskCallback) {
        val filePath = entity.voiceFilePath
        val recordId = entity.id
        if (!fileExists(filePath)) {
            callback.onResult(ErrorCodes.getCode100(), "音频已失效")
            return
        }
        if (findTask(taskId) != null) {
            callback.onResult(ErrorCodes.getCode103(), "任务已存在")
            return
        }
        val sqliteTask = AsrRecordRepository.findUploadTaskByTaskId(taskId)
        val taskHelper: UploadTask
        if (sqliteTask == null) {
            taskHelper = createTask(taskId, entity, callback)
        } else {
            taskHelper = sqliteTask
            taskHelper.errorMessage = entity.fileType.toString()
            taskHelper.taskId = entity.appFileID
            taskHelper.errorCode = entity.targeLan
            taskHelper.addListener(callback)
        }
        waitingTasks.add(taskHelper)
        val uploadManager = UploadFileManager.getInstance()
        val fileRef = Ref.ObjectRef<File>()
        fileRef.element = File(filePath)
        if (!fileRef.element.exists()) {
            // Fails only this task.
            waitingTasks.remove(taskHelper)
            taskHelper.notifyResult(ErrorCodes.getCode100(), "")
            return
        }
        FileLogger.getInstance()
            .log(uploadManager.tag, "continueUploadFile filePath:" + filePath + " taskId:" + taskId)
        // The server-side progress for this id is queried first; the shared uploadListener then
        // receives onStart and the later transfer events.
        UploadFileManager.queryTaskProgress(
            taskId,
            UploadFileManager.QueryProgressCallback(uploadManager, uploadListener, taskId, fileRef)
        )
    }

    /**
     * Handles both onFinish and onFailure with the URL the transfer reported. Listeners get a
     * progress update and notifyError with the URL. A status-2 record carrying the id, path and
     * file type is then submitted before task.submit() runs.
     */
    fun onFileUploaded(taskId: Long, fileUrl: String) {
        val task = findTask(taskId)
        activeTasks.remove(task)
        waitingTasks.remove(task)
        if (task != null) {
            task.notifyProgress()
            task.notifyError(fileUrl)
            val recordId = task.fileName
            val appFileId = task.taskId
            var fileType = task.errorMessage
            var record = RecordSyncManager.buildRecordRequest(recordId, 2, appFileId)
            record.taskId = taskId
            record.path = fileUrl
            record.fileType = fileType
            RecordSyncManager.submitRecord(record, this)
            task.submit()
        }
    }

    /**
     * An id of 0 notifies every waiting task of the failure and empties the waiting list, leaving
     * active tasks untouched. Otherwise the single task is removed and a status-5 record is
     * submitted. task.submit() runs only for the codes from getCode101 and getCode102.
     */
    fun onUploadFailed(taskId: Long, errorCode: String, errorMessage: String) {
        if (taskId == 0L) {
            for (task in waitingTasks) {
                task.notifyResult(errorCode, errorMessage)
            }
            waitingTasks.clear()
            return
        }
        val task = findTask(taskId)
        activeTasks.remove(task)
        waitingTasks.remove(task)
        if (task != null) {
            task.notifyResult(errorCode, errorMessage)
            val recordId = task.fileName
            val appFileId = task.taskId
            var record = RecordSyncManager.buildRecordRequest(recordId, 5, appFileId)
            RecordSyncManager.submitRecord(record, this)
            if (errorCode == ErrorCodes.getCode101() || errorCode == ErrorCodes.getCode102()) {
                task.submit()
            }
        }
    }

    /**
     * Moves the task from waiting to active and passes each listener the upload id through
     * onTaskFinished, which needs endTime set. When errorCode holds a target language, it submits
     * a status-4 record with that value parsed as an Int, plus the file type.
     */
    fun startUpload(task: UploadTask?) {
        if (task != null) {
            waitingTasks.remove(task)
            activeTasks.add(task)
            for (listener in task.listeners) {
                listener.onTaskFinished(task.endTime!!)
            }
            if (task.errorCode != null) {
                val recordId = task.fileName
                val type = task.errorCode
                val appFileId = task.taskId
                val typeId = task.errorMessage
                val record = RecordSyncManager.buildRecordRequest(recordId, 4, appFileId)
                record.setTargeLan(type!!.toInt())
                record.fileType = typeId
                RecordSyncManager.submitRecord(record, this)
            }
        }
    }

    /**
     * An entity with an empty id is ignored without calling the listener. Duplicates are found by
     * record id, because a new task has no upload id until onStart.
     */
    fun submitTask(entity: ConvertRecordEntity, listener: TaskCallback) {
        if (TextUtils.isEmpty(entity.id)) {
            return
        }
        val filePath = entity.voiceFilePath
        val recordId = entity.id
        if (!fileExists(filePath)) {
            listener.onResult(ErrorCodes.getCode100(), "音频已失效")
            return
        }
        var task = activeTasks.firstOrNull { it.fileName == recordId }
        if (task == null) {
            task = waitingTasks.firstOrNull { it.fileName == recordId }
        }
        if (task != null) {
            listener.onResult(ErrorCodes.getCode103(), "任务已存在")
            return
        }
        val helper = createTask(null, entity, listener)
        waitingTasks.add(helper)
        val uploadManager = UploadFileManager.getInstance()
        val uploadCallback: TransferCallback = TaskUploadListener(helper)
        val fileRef = Ref.ObjectRef<File>()
        fileRef.element = File(filePath)
        if (!fileRef.element.exists()) {
            // Task id 0 fails only this task.
            uploadCallback.onComplete(ErrorCodes.getCode100(), "", 0L)
            return
        }
        // minChunk and maxChunk are in megabytes. With minChunk 1 and maxChunk 10, a 15 MB file
        // (15 728 640 bytes) lies in [10 MB, 20 MB), so chunks are 2 MB and fileNum = ceil(7.5) =
        // 8. A 25 MB file gets 5 MB chunks and 5 parts, and a 4 MB file keeps 1 MB chunks and 4
        // parts. A size of 0 also takes the 5x chunk, giving fileNum 0, which is raised to 1.
        val fileSize = FileUtils.getFileSize(filePath)
        val chunkSizeRef = Ref.IntRef()
        var chunkSize = (uploadManager.config.minChunk * 1024.0 * 1024.0).toInt()
        val maxChunkSize = (uploadManager.config.maxChunk * 1024.0 * 1024.0).toInt()
        // larger files use bigger chunks
        if (fileSize <= 0L || fileSize >= maxChunkSize) {
            if (fileSize >= maxChunkSize && fileSize < maxChunkSize * 2) {
                chunkSize *= 2
            } else {
                chunkSize *= 5
            }
        }
        chunkSizeRef.element = chunkSize
        val chunkSizeM = chunkSize * 1.0 / 1048576.0
        var fileNum = Math.ceil(fileSize * 1.0 / chunkSize).toInt()
        // Set to 1 only when the file is larger than one chunk, so it is 0 for the 4 MB and
        // empty-file cases above.
        val isChunkUpload = if (chunkSizeRef.element < fileSize) 1 else 0
        if (fileNum <= 0) {
            fileNum = 1
        }
        "createUploadFile chunkSize:" + chunkSizeRef.element + " chunkSizeM:" + chunkSizeM +
            " fileNum:" + fileNum + " isChunkUpload:" + isChunkUpload
        // chunkSizeM is the chunk size converted back to megabytes. The file and chunk-size refs
        // are handed to the creation callback together with uploadCallback.
        RecordApiHelper.initChunkUpload(
            chunkSizeM,
            fileSize,
            fileNum,
            isChunkUpload,
            "",
            fileRef.element.name,
            UploadFileManager.CreateChunkTaskCallback(uploadManager, fileRef, chunkSizeRef, uploadCallback)
        )
    }

    /**
     * Looks in memory first and falls back to the task persisted in AsrRecordRepository.
     */
    fun getTask(taskId: Long): UploadTask? {
        val active = findTask(taskId)
        return active ?: AsrRecordRepository.findUploadTaskByTaskId(taskId)
    }

    fun findWaitingTask(taskId: Long): UploadTask? {
        return waitingTasks.firstOrNull { it.endTime == taskId }
    }

    private fun fileExists(fileName: String): Boolean {
        return File(fileName).exists()
    }

    /**
     * Active tasks are searched before waiting ones, matching the parameter against endTime.
     */
    private fun findTask(endTime: Long): UploadTask? {
        var task = activeTasks.firstOrNull { it.endTime == endTime }
        if (task == null) {
            task = waitingTasks.firstOrNull { it.endTime == endTime }
        }
        return task
    }

    /**
     * Callback for one new upload, bound to its task because that task has no upload id before
     * onStart.
     */
    private class TaskUploadListener(private val task: UploadTask) : TransferCallback {

        override fun onStart(taskId: Long) {
            // Storing the id here lets findTask, updateProgress and the other id-based lookups
            // find this task from then on.
            task.endTime = taskId
            task.runInBackground(TaskStartRunnable(task))
            startUpload(task)
        }

        override fun onFinish(taskId: Long, fileUrl: String) {
            onFileUploaded(taskId, fileUrl)
        }

        override fun onProgress(taskId: Long, uploadedBytes: Long, totalBytes: Long) {
            updateProgress(taskId, uploadedBytes, totalBytes)
        }

        override fun onFailure(taskId: Long, fileUrl: String) {
            onFileUploaded(taskId, fileUrl)
        }

        override fun onComplete(errorCode: String, message: String?, taskId: Long) {
            // Unlike onUploadFailed, an id of 0 here removes and notifies only this listener's
            // task, leaving other waiting tasks in place.
            if (taskId == 0L) {
                waitingTasks.remove(task)
                task.notifyResult(errorCode, message ?: "")
                return
            }
            onUploadFailed(taskId, errorCode, message ?: "")
        }
    }
}
