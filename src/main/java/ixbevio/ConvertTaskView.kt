/*
 * Drives one recording's upload-and-conversion card. It switches among six RelativeLayout panels
 * of rootView according to a numeric voiceStatus kept on convertRecordEntity, and reports each
 * change to the optional ResultListener. A record with no id is first saved through
 * RecordApiHelper, then handed to ConvertUploadManager for upload or resume, whose callbacks feed
 * the progress, success and failure routines in the companion object. After success the card shows
 * the translating panel and polls the server every five seconds through mainHandler and
 * syncTimeoutRunnable, until a record comes back in status 5, 3 or 1. A registered network
 * receiver resumes an upload when connectivity returns, and the language picker is the manual
 * entry point.
 */
package ixbevio

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.UploadTaskBean
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.RecordAudioRequest

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

class ConvertTaskView(
    private val rootView: View,
    val activity: Activity,
    val convertRecordEntity: ConvertRecordEntity,
    private val statusListener: ResultListener?
) {

    /**
     * Every panel view is looked up once at construction with !!, so rootView must contain all
     * these ids or construction throws NullPointerException.
     */
    private val prepareLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlUploadTaskPrepare)!!
    private val loadingLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlUploadTaskLoading)!!
    private val successLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlUploadTaskLoadingSuccess)!!
    private val translatingLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlTranslateing)!!
    private val errorLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlErrorTip)!!

    private val uploadProgressBar: ProgressBar =
        rootView.findViewById<ProgressBar>(R.id.uploadCircleProgressBar)!!
    private val uploadProgressText: TextView =
        rootView.findViewById<TextView>(R.id.uploadProgressTv)!!
    private val uploadTipText: TextView =
        rootView.findViewById<TextView>(R.id.uploadTipTv)!!

    private val successIcon: ImageView =
        rootView.findViewById<ImageView>(R.id.ivUploadCloudSuccess)!!
    private val translatingIcon: ImageView =
        rootView.findViewById<ImageView>(R.id.ivTranslateingTip)!!
    private val translatingTimeText: TextView =
        rootView.findViewById<TextView>(R.id.tvTranslateingTimeTip)!!

    private val prepareText: TextView =
        rootView.findViewById<TextView>(R.id.tvUploadCloudPrepare)!!

    private val errorIcon: ImageView =
        rootView.findViewById<ImageView>(R.id.ivTranslateingErrorTip)!!
    private val errorText: TextView =
        rootView.findViewById<TextView>(R.id.tvTranslateingErrorTip)!!
    private val uploadErrorText: TextView =
        rootView.findViewById<TextView>(R.id.tvUploadCloudError)!!
    private val translateErrorLayout: RelativeLayout =
        rootView.findViewById<RelativeLayout>(R.id.rlTranslateError)!!
    private val retryButton: TextView =
        rootView.findViewById<TextView>(R.id.tvTranslateErrorBtn)!!

    /**
     * Created on the first read of uiHandler, and the Handler() it builds binds to the Looper of
     * the thread making that first read.
     */
    private val handlerLazy: Lazy<WeakHandler> = lazy {
        WeakHandler(this)
    }

    /**
     * Counts broadcasts seen while offline; only a non-zero count lets the next online broadcast
     * resume the task.
     */
    private var offlineCount = 0

    private val disposablesLazy: Lazy<CompositeDisposable> = lazy {
        CompositeDisposable()
    }

    /**
     * Holds the subscription of the latest status poll, set by taskCallback, and is kept apart
     * from disposablesLazy.
     */
    private var uploadDisposable: Disposable? = null
    /**
     * When true, statuses 0, 109, 5, 6, 11 and 12 go straight to submitRecord or startUpload
     * instead of showing the prepare panel.
     */
    var autoSubmit = false
    var networkReceiver: BroadcastReceiver? = null
    /**
     * Receives each poll result started by queryTaskStatus. With a null list nothing happens and
     * polling stops. An error, or a list with no record in status 5, 3 or 1, schedules another
     * poll in five seconds.
     */
    private val taskCallback = object : RequestCallback<List<ConvertRecordEntity>> {
        override fun onStart() {}

        override fun onSuccess(t: List<ConvertRecordEntity>?) {
            t?.let { dataList ->
                // 数据分类缓存
                val uploadRecordList = mutableListOf<ConvertRecordEntity>()
                val translateErrorRecords = mutableListOf<ConvertRecordEntity>()
                val translateingRecordList = mutableListOf<ConvertRecordEntity>()
                val successRecordIdList = mutableListOf<ConvertRecordEntity>()
                // 数据分类
                dataList.forEach {
                    // Records whose status is not listed here are ignored.
                    when (it.voiceStatus) {
                        1 -> {
                            uploadRecordList.add(it)
                        }
                        5 -> {
                            translateErrorRecords.add(it)
                        }
                        3 -> {
                            translateingRecordList.add(it)
                        }
                        2 -> {
                            successRecordIdList.add(it)
                        }
                    }
                }
                // 按状态优先级更新：5 > 3 > 1
                if (translateErrorRecords.isNotEmpty()) {
                    // Any status 5 record wins over status 3, and 3 wins over 1.
                    // onAudioStatusChanged runs before the listener hears the status, so for 5
                    // without autoSubmit the listener first gets 0 from the prepare branch and
                    // then 5.
                    convertRecordEntity.voiceStatus = 5
                    onAudioStatusChanged(5)
                    statusListener?.onProgress(5)
                } else if (translateingRecordList.isNotEmpty()) {
                    convertRecordEntity.voiceStatus = 3
                    onAudioStatusChanged(3)
                    statusListener?.onProgress(3)
                } else if (uploadRecordList.isNotEmpty()) {
                    convertRecordEntity.voiceStatus = 1
                    onAudioStatusChanged(1)
                    statusListener?.onProgress(1)
                } else {
                    // 再次同步
                    addRequest()
                }
            }
        }

        override fun onError(msg: String?) {
            addRequest()
        }

        override fun onRequestSubscribed(d: Disposable?) {
            uploadDisposable = d
        }

        override fun onCompleted() {}
    }

    init {
        // Both the prepare text and the retry button open the same language picker, which starts
        // the save or upload.
        prepareText.setOnClickListener { view ->
            showLanguagePicker()
        }

        retryButton.setOnClickListener { view ->
            showLanguagePicker()
        }
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every connectivity broadcast rechecks the network instead of reading the intent.
                val netState = NetworkTypeUtil.isNetworkAvailable()
                if (!netState) {
                    offlineCount++
                } else {
                    // 断网后恢复网络时继续上传
                    if (offlineCount > 0) {
                        // Resumes only after at least one offline broadcast, and only when the
                        // record is in status 4 or 5. The count resets first, so later online
                        // broadcasts do nothing until the next drop.
                        offlineCount = 0
                        if (convertRecordEntity.voiceStatus == 4
                            || convertRecordEntity.voiceStatus == 5
                        ) {
                            resumeTask()
                        }
                    }
                }
            }
        }
        // Runs during construction, before mainHandler and syncTimeoutRunnable further down are
        // initialised. Kotlin initialises properties and init blocks in textual order, so nothing
        // called from here may touch them.
        CommonUtils.registerNetworkReceiver(
            activity,
            networkReceiver
        )
    }

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep it reachable.
     * Once the view is collected, messages do nothing and the repeat stops.
     */
    class WeakHandler(activity: ConvertTaskView) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Refreshes the time estimate and re-posts itself every 10 seconds. Removing
                // pending copies first keeps at most one in the queue.
                100001 -> {
                    activityRef.get()?.showTimeEstimate()
                    activityRef.get()?.uiHandler?.apply {
                        removeMessages(100001)
                        sendEmptyMessageDelayed(100001, 10 * 1000)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Switches to the uploading panel (status 4) on every progress tick. Example: 512 of 2048
     * bytes gives 512 * 100 / 2048 = 25.0, shown as 25%.
     */
    private fun updateUploadProgress(taskId: Long, uploaded: Long, total: Long) {
        showUploading()

        val percent = ((uploaded * 100f / total)).toInt()
        uploadProgressBar.progress = percent
        uploadProgressText.text = "$percent%"

        // The remaining-time tip divides the value from UploadFileManager.getProgress by 60 and
        // adds one.
        val progressMillis = UploadFileManager.getInstance().getProgress(taskId)
        val leftMinutes = progressMillis / 60 + 1
        uploadTipText.text = "音频上传中, 预计还需要${leftMinutes}分钟"
    }

    /**
     * Shows only the error panel with the upload error text. When offline, the network tip and
     * icon replace msg; otherwise a null msg is shown as the text null.
     */
    private fun showError(msg: String?) {
        prepareLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        successLayout.visibility = View.GONE
        translatingLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        translateErrorLayout.visibility = View.GONE
        uploadErrorText.visibility = View.VISIBLE

        val tipMsg: String
        if (!NetworkTypeUtil.isNetworkAvailable()) {
            errorIcon.setImageResource(
                R.mipmap.icon_upload_network_error
            )
            tipMsg = "您的网络好像有点问题，请检查后再试"
        } else {
            tipMsg = msg.toString()
            errorIcon.setImageResource(
                R.mipmap.icon_voice_error
            )
        }
        errorText.text = tipMsg
    }

    /**
     * Saves a new record on the server with voiceStatus 0, built from the entity's file id, type
     * and name. A non-empty returned id is stored on the entity and reported before the upload
     * starts; an empty one shows the sync error.
     */
    private fun submitRecord() {
        val requestItem = RecordAudioRequest().apply {
            this.appFileID = convertRecordEntity.appFileID
            this.fileType = convertRecordEntity.fileType.toString()
            this.voiceName = convertRecordEntity.voiceName
            this.voiceStatus = 0
        }
        RecordApiHelper.saveRecordAudio(requestItem, null, object : RequestCallback<String> {
            override fun onStart() {}

            override fun onSuccess(fileId: String?) {
                if (!fileId.isNullOrEmpty()) {
                    convertRecordEntity.id = fileId
                    statusListener?.onRecordIdSynced(fileId)
                    startUpload()
                } else {
                    showError("同步失败")
                }
            }

            override fun onError(msg: String?) {
                showError(msg)
            }

            override fun onRequestSubscribed(d: Disposable) {
                disposablesLazy.value.add(d)
            }

            override fun onCompleted() {}
        })
    }

    /**
     * Cancels any pending poll before loading, so a manual or scheduled call never leaves a second
     * poll queued behind it.
     */
    private fun queryTaskStatus(task: ConvertTaskView) {
        mainHandler.removeCallbacks(syncTimeoutRunnable)
        RecordApiHelper.loadByFileId(
            task.convertRecordEntity.id,
            task.taskCallback
        )
    }

    /**
     * Stores the picked item's id as the target language. It then saves the record first if it has
     * no server id yet, or uploads otherwise, and always returns true to the dialog.
     */
    private fun onLanguageSelected(task: ConvertTaskView, item: IconItem): Boolean {
        task.convertRecordEntity.targeLan = item.id
        if (task.convertRecordEntity.id.isNullOrEmpty()) {
            task.submitRecord()
        } else {
            task.startUpload()
        }
        return true
    }

    /**
     * Sets status 4 and shows only the loading panel; every progress update passes through here.
     */
    private fun showUploading() {
        convertRecordEntity.voiceStatus = 4
        statusListener?.onProgress(4)
        prepareLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
        successLayout.visibility = View.GONE
        translatingLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        translateErrorLayout.visibility = View.GONE
    }

    /**
     * Needs a server id. When ConvertUploadManager can parse an upload task id from it, the upload
     * is resumed instead; resumeTask calls back here only when that parse yields null.
     */
    fun startUpload() {
        if (convertRecordEntity.id.isNullOrEmpty()) {
            showError("同步失败")
            return
        }
        if (ConvertUploadManager.parseRecordId(convertRecordEntity.id) != null) {
            resumeTask()
            return
        }
        showUploading()
        uploadProgressBar.progress = 0
        uploadProgressText.text = "0%"
        uploadTipText.text = "音频上传中,请稍后"
        if (!NetworkTypeUtil.isNetworkAvailable()) {
            showError("")
        }
        // Filled by onTaskFinished; progress reported before that call uses 0 as the task id.
        var taskId = 0L
        ConvertUploadManager.submitTask(convertRecordEntity, object : TaskCallback {
            override fun onTaskFinished(taskId1: Long) {
                taskId = taskId1
            }

            override fun onError(fileUrl: String) {
                onUploadSuccess(this@ConvertTaskView)
            }

            override fun onResult(code: String, msg: String) {
                onUploadFailed(this@ConvertTaskView, msg)
            }

            override fun onProgress(uploadByteCount: Long, totalByteCount: Long) {
                onUploadProgress(this@ConvertTaskView, taskId, uploadByteCount, totalByteCount)
            }
        })
    }

    private fun showLanguagePicker() {
        // Offers two items with ids 1 and 2, and the chosen id becomes targeLan in
        // onLanguageSelected.
        val items = mutableListOf<IconItem>()
        items.add(
            IconItem(
                1,
                "中文"
            )
        )
        items.add(
            IconItem(
                2,
                "英文"
            )
        )
        val dialog = CircularSelectDialog(
            activity,
            items
        )
        dialog.selectListener = CircularSelectDialog.SelectionFilter {
            onLanguageSelected(this, it)
        }
        dialog.show()
    }

    /**
     * Resumes the upload task whose id is parsed from the record id. If getTask still knows that
     * task, its last byte counts are drawn first.
     */
    fun resumeTask() {
        val taskId: Long
        val taskIdInner = ConvertUploadManager.parseRecordId(convertRecordEntity.id)
        if (taskIdInner == null) {
            startUpload()
            return
        } else {
            taskId = taskIdInner
        }
        val mc1: UploadTask? = ConvertUploadManager.getTask(taskId)
        mc1?.let {
            updateUploadProgress(taskId, it.uploadedBytes, it.totalBytes)
        }
        if (!NetworkTypeUtil.isNetworkAvailable()) {
            showError("")
        }
        ConvertUploadManager.resumeUpload(taskId, convertRecordEntity, object :
            TaskCallback {
            override fun onTaskFinished(taskId1: Long) {
                mc1?.let { task ->
                    UploadTaskBean(taskId1).apply {
                        totalByte = task.totalBytes
                        uploadByte = task.uploadedBytes
                    }
                }
            }

            override fun onError(fileUrl: String) {
                onUploadSuccess(this@ConvertTaskView)
            }

            override fun onResult(code: String, msg: String) {
                onUploadFailed(this@ConvertTaskView, msg)
            }

            override fun onProgress(uploadedByteCount: Long, totalByteCount: Long) {
                onUploadProgress(
                    this@ConvertTaskView,
                    taskId,
                    uploadedByteCount,
                    totalByteCount
                )
            }
        })
    }

    /**
     * Chooses the panel for a server status. It first cancels the repeating time-estimate message
     * and any pending poll, so no timer from the previous state survives.
     */
    fun onAudioStatusChanged(status: Int) {
        uiHandler.removeMessages(100001)
        mainHandler.removeCallbacks(syncTimeoutRunnable)
        when (status) {
            // For 0 and 109, a missing local audio file ends in the expired-audio error. Otherwise
            // autoSubmit decides between starting at once and showing the prepare panel with
            // status 0.
            0, 109 -> {
                val voiceFile = File(convertRecordEntity.voiceFilePath)
                if (!voiceFile.exists()){
                    showError("音频已失效")
                    return
                }
                if (autoSubmit) {
                    if (convertRecordEntity.id.isNullOrEmpty()) {
                        submitRecord()
                    } else {
                        startUpload()
                    }
                } else {
                    convertRecordEntity.voiceStatus = 0
                    statusListener?.onProgress(0)
                    prepareLayout.visibility = View.VISIBLE
                    loadingLayout.visibility = View.GONE
                    successLayout.visibility = View.GONE
                    translatingLayout.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    translateErrorLayout.visibility = View.GONE
                }
            }

            2 -> showTranslating()
            4 -> resumeTask()

            3 -> {
                // Status 3 shows only the translate error panel with its retry button.
                convertRecordEntity.voiceStatus = 3
                statusListener?.onProgress(3)
                prepareLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                successLayout.visibility = View.GONE
                translatingLayout.visibility = View.GONE
                errorLayout.visibility = View.GONE
                translateErrorLayout.visibility = View.VISIBLE
            }
            5, 6, 11, 12 -> {
                // Same handling as 0 and 109: the record is resubmitted, or reset to status 0 with
                // the prepare panel.
                val voiceFile = File(convertRecordEntity.voiceFilePath)
                if (!voiceFile.exists()){
                    showError("音频已失效")
                    return
                }
                if (autoSubmit) {
                    if (convertRecordEntity.id.isNullOrEmpty()) {
                        submitRecord()
                    } else {
                        startUpload()
                    }
                } else {
                    convertRecordEntity.voiceStatus = 0
                    statusListener?.onProgress(0)
                    prepareLayout.visibility = View.VISIBLE
                    loadingLayout.visibility = View.GONE
                    successLayout.visibility = View.GONE
                    translatingLayout.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    translateErrorLayout.visibility = View.GONE
                }
            }
            16 -> {
                showError("音频文件为静音音频")

            }
            else -> {
                // Any other status is stored and reported as is, with every panel hidden.
                convertRecordEntity.voiceStatus = status
                statusListener?.onProgress(status)
                prepareLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                successLayout.visibility = View.GONE
                translatingLayout.visibility = View.GONE
                errorLayout.visibility = View.GONE
                translateErrorLayout.visibility = View.GONE
            }
        }
    }

    fun showTimeEstimate() {
        // Gives whole minutes from takesTime in milliseconds, at least one. For example, 150000
        // gives 2, and 30000 gives 0, which is raised to 1.
        var minutes = convertRecordEntity.takesTime / 1000 / 60
        if (minutes < 1) {
            minutes = 1
        }
        translatingTimeText.text = "此过程将大概耗费${minutes}分钟,你可以关闭此页面,不会影响转写进度"
    }

    private fun showTranslating() {
        convertRecordEntity.voiceStatus = 2
        statusListener?.onProgress(2)
        prepareLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        successLayout.visibility = View.GONE
        translatingLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        translateErrorLayout.visibility = View.GONE

        if (activity != null && !activity.isFinishing) {
            // Glide rejects loads for a destroyed activity. isDestroyed exists only from API 17,
            // so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed) {
                Glide.with(activity)
                    .load(R.drawable.icon_translateing_gif)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(translatingIcon)
                showTimeEstimate()
            }
        }
        // The first status poll runs five seconds after the translating panel appears, whether or
        // not the gif was loaded.
        mainHandler.postDelayed(syncTimeoutRunnable, 5000)
    }

    fun addRequest() {
        // Posting twice can queue two copies, but the first to run removes the rest through
        // removeCallbacks in queryTaskStatus.
        mainHandler.postDelayed(syncTimeoutRunnable, 5000)
    }

    /**
     * Bound to the Looper of the constructing thread, which must have one; it carries only the
     * poll runnable.
     */
    val mainHandler = Handler()
    val uiHandler: WeakHandler
        get() = handlerLazy.value

    /**
     * A single shared instance, so removeCallbacks(syncTimeoutRunnable) cancels every pending
     * poll.
     */
    val syncTimeoutRunnable = Runnable { queryTaskStatus(this) }

    companion object {
        /**
         * Shows the success panel with status 2, reports the formatted current time to the
         * listener and stamps updateTime. After two seconds it moves on to the translating panel
         * and polling.
         */
        fun onUploadSuccess(task: ConvertTaskView) {
            task.convertRecordEntity.voiceStatus = 2
            task.statusListener?.onSuccess(
                DateUtils.format(
                    Date()
                )
            )
            task.statusListener?.onProgress(2)
            task.prepareLayout.visibility = View.GONE
            task.loadingLayout.visibility = View.GONE
            task.successLayout.visibility = View.VISIBLE
            task.translatingLayout.visibility = View.GONE
            task.errorLayout.visibility = View.GONE
            task.translateErrorLayout.visibility = View.GONE
            task.convertRecordEntity.updateTime =
                DateUtils.format(
                    Date()
                )
            Glide.with(AppContextHolder.getContext())
                .asGif()
                .load(R.drawable.icon_upload_sucess_gif)
                .into(task.successIcon)

            // Posted as a runnable rather than message 100001, so removeMessages in
            // onAudioStatusChanged does not cancel it.
            task.uiHandler.postDelayed({
                onSuccessTimeout(task)
            }, 2000)
        }

        fun onUploadProgress(
            task: ConvertTaskView,
            taskId: Long,
            uploadedByteCount: Long,
            totalByteCount: Long
        ) {
            task.updateUploadProgress(taskId, uploadedByteCount, totalByteCount)
        }

        /**
         * Sets status 5 and hides every panel; showError then makes the error panel the only
         * visible one.
         */
        fun onUploadFailed(task: ConvertTaskView, msg: String?) {
            task.convertRecordEntity.voiceStatus = 5
            task.statusListener?.onProgress(5)
            task.prepareLayout.visibility = View.GONE
            task.loadingLayout.visibility = View.GONE
            task.successLayout.visibility = View.GONE
            task.translatingLayout.visibility = View.GONE
            task.errorLayout.visibility = View.GONE
            task.translateErrorLayout.visibility = View.GONE
            task.showError(msg)
        }

        /**
         * Hides the success panel before showTranslating, which hides it again and sets status 2.
         */
        private fun onSuccessTimeout(task: ConvertTaskView) {
            task.successLayout.visibility = View.GONE
            task.showTranslating()
        }
    }
}
