/*
 * A lazily created singleton that tracks the chunk upload tasks in progress and the chunk and
 * retry settings. Server callbacks for creating a task or querying its progress feed into
 * startChunkUpload. That method rejects a taskId already in the list, and otherwise builds a
 * ChunkUploadTask, adds it to tasks and starts it. A separate callback parses a JSON config string
 * into config. Finished tasks leave the list through removeTask.
 */
package ixbevio

import android.text.TextUtils
import com.evledex.asrsdk.bean.UploadConfig
import com.evledex.asrsdk.bean.UploadTaskInfo
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class UploadFileManager private constructor() {
    val tag = "UploadFileManager"
    // 上传中的任务
    var tasks: ArrayList<ChunkUploadTask> = ArrayList()

    /**
     * Mutated in place by applyUploadConfig, and the same object is handed to every new task.
     */
    var config: UploadConfig = UploadConfig()

    /**
     * The config is applied first and then the raw string is stored under "upload_file_config", so
     * the string is stored even if parsing fails.
     */
    private val callback = object : ApiCallback<String?>() {
        override fun onSuccess(t: String?) {
            applyUploadConfig(t)
            ConfigStore.put("upload_file_config", t)
        }
    }

    init {
        FileLogger.getInstance().log(tag, "constructor")
    }

    /**
     * The return inside forEach leaves getProgress at the first matching task. The value is the
     * number of whole buffers sent, so an offset of 5242880 with a buffer of 1048576 gives 5. An
     * unknown id gives 0.
     */
    fun getProgress(taskId: Long): Long {
        tasks.forEach {
            if (it.taskId == taskId) {
                return it.startOffset / it.bufferSize
            }
        }
        return 0
    }

    fun removeTask(task: ChunkUploadTask) {
        tasks.remove(task)
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share a single instance.
         */
        private val sharedInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UploadFileManager() }

        fun getInstance(): UploadFileManager {
            return sharedInstance
        }

        fun queryTaskProgress(taskId: Long, listener: RequestCallback<UploadTaskInfo?>) {
            ApiClient.loadByTaskId(taskId, listener)
        }

        fun startChunkUpload(
            instance: UploadFileManager,
            taskId: Long,
            localFile: File?,
            chunkNum: Int, chunkSize: Int,
            transferCallback: TransferCallback
        ) {
            // any stops at the first match. A duplicate taskId reports code 103 to the callback,
            // and no second task is created.
            val found = instance.tasks.any {
                if (it.taskId == taskId) {
                    transferCallback.onComplete(ErrorCodes.getCode103(), "", taskId)
                    true
                } else {
                    false
                }
            }
            if (found) return

            // localFile!! throws if the file is null. The task is listed before startUpload runs,
            // so a repeat request for the same id made meanwhile is rejected.
            ChunkUploadTask(taskId, localFile!!, chunkNum, chunkSize, instance.config, transferCallback, instance).let {
                instance.tasks.add(it)
                it.startUpload(chunkNum, true)
            }
        }
    }

    /**
     * Null or empty input is ignored. A missing key gives "", and parsing it throws into the empty
     * catch. Setters that already ran keep their new values, so a missing retryCount still leaves
     * minChunk and maxChunk updated.
     */
    private fun applyUploadConfig(config: String?) {
        if (TextUtils.isEmpty(config)) return
        try {
            val json = JSONObject(config)

            this.config.setMinChunk(json.optString("minChunk").toDouble())
            this.config.setMaxChunk(json.optString("maxChunk").toDouble())
            this.config.setRetryCount(json.optString("retryCount").toInt())

            FileLogger.getInstance().log(tag, "minChunk:${this.config}")
        } catch (e: Exception) {
        }
    }

    // 创建分片上传任务的回调
    class CreateChunkTaskCallback(private val instance: UploadFileManager,
                                  private val file: Ref.ObjectRef<File>,
                                  private val chunkSize: Ref.IntRef,
                                  private val transferCallback: TransferCallback
    ) : ApiCallback<UploadTaskInfo?>() {
        /**
         * A new server task starts at chunk 1 with the caller's chunk size. A null result does
         * nothing, and transferCallback is not called.
         */
        override fun onSuccess(t: UploadTaskInfo?) {
            t?.let { FileLogger.getInstance().log(instance.tag, "requestCreateChunkTask onSuccess:$t") }
            t?.let {
                val taskId = t.taskId
                startChunkUpload(instance, taskId, file.element, 1, chunkSize.element, transferCallback)
            }
        }

        override fun onFailure(error: String?) {
            FileLogger.getInstance().log(instance.tag, "requestCreateChunkTask onError:$error")
            // Task id 0 is reported because no server task exists yet.
            transferCallback.onComplete(ErrorCodes.getCode104(), error, 0L)
        }
    }
    class QueryProgressCallback(
        private val instance: UploadFileManager,
        private val transferCallback: TransferCallback,
        private val taskId: Long,
        private val file: Ref.ObjectRef<File>
    ) : ApiCallback<UploadTaskInfo?>() {
        /**
         * Status 1 goes to onFailure with the file URL, and statuses 2 and 3 complete with codes
         * 102 and 101. Any other status resumes at uploadNo + 1, with chunkSize (default "1.0")
         * multiplied by 1024 × 1024, so "2.5" gives 2621440. A null result does nothing.
         */
        override fun onSuccess(t: UploadTaskInfo?) {
            t?.let {
                FileLogger.getInstance().log(instance.tag, "queryUploadTaskProgress onSuccess:$it")
                // 任务已经完成,直接返回
                when {
                    it.taskStatus == 1 -> {
                        transferCallback.onFailure(taskId, it.fileUrl ?: "")
                    }
                    it.taskStatus == 2 -> transferCallback.onComplete(ErrorCodes.getCode102(), "", taskId)
                    it.taskStatus == 3 -> transferCallback.onComplete(ErrorCodes.getCode101(), "", taskId)
                    else -> startChunkUpload(instance, taskId, this.file.element,
                        it.uploadNo + 1, ((it.chunkSize ?: "1.0").toFloat() * (1024 * 1024)).toInt(), transferCallback)
                }
            }
        }

        override fun onFailure(error: String?) {
            FileLogger.getInstance().log(instance.tag, "queryUploadTaskProgress onError:$error")
            // Unlike a failed create, this reports the queried taskId with code 105.
            transferCallback.onComplete(ErrorCodes.getCode105(), error, taskId)
        }
    }

}
