/*
 * Runs one audio recording session on a fragment, with start, pause, resume, save and discard. A
 * tap on the start button first passes a microphone check and then a storage permission check, and
 * only then reaches toggleRecording, which starts, pauses or resumes the shared recorder. A
 * Handler ticks a seconds counter once a second and posts progress on EventBus. Recorder listeners
 * send each PCM chunk to a background save step and to the wave widget, and FFT data to the
 * spectrum view. Save and close both stop the recorder through resetRecordingUi. Companion fields
 * hold the current file id, name and seconds for every instance and for other screens.
 */
package ixbevio

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evledex.asrsdk.R
import com.google.gson.Gson
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.DrawableResources
import com.evledex.asrsdk.StringResources
import com.evledex.asrsdk.bean.ast.AstRecordCache
import com.evledex.asrsdk.bean.ast.AudioRecordCache
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import com.evledex.asrsdk.ui.AstMainActivity
import com.evledex.asrsdk.ui.TranscriptionActivity
import com.evledex.asrsdk.utils.ast.FloatWindowManager
import com.evledex.asrsdk.widget.AudioView
import com.evledex.asrsdk.widget.WaveView
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import audio.recorder.core.manager.AudioRecorder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

class AppContext : BaseFragment2(), View.OnClickListener, TextResultListener, EasyPermissions.PermissionCallbacks {
    private lateinit var mContext: Context
    /**
     * True only while audio is being captured. toggleRecording flips it, and initData sets it
     * again when the recorder already reports RECORDING.
     */
    private var recording = false
    /**
     * Set on the first pause and not cleared by resume, so it stays true until resetRecordingUi.
     * toggleRecording reads it to choose between resuming and a fresh start, and the close and
     * save handlers read it to see whether a session exists.
     */
    private var paused = false
    /**
     * Set only by the save button. onFlagChanged and onEnabledChanged clear it on their first
     * call, so the success toast and navigation happen once per save and not on other callbacks.
     */
    private var saving = false
    var titleView: TextView? = null
    var saveBar: View? = null
    var voiceName: String? = null
    private var audioManager: AudioManager? = null
    /**
     * The layout listener reads this flag so it only acts when the keyboard state changes, not on
     * every layout pass.
     */
    private var bottomVisible = false
    private var audioDataListener: RecordDataListener? = null
    private var visualizerListener: RecordFftDataListener? = null
    private var stateListener: RecordStateListener? = null
    /**
     * Set at the end of initData. onEvent ignores events until the click listeners and views are
     * wired.
     */
    private var subscribed = false
    /**
     * Built on first access by RecorderFactory, which calls AudioRecorder.create().
     */
    val recorder : AudioRecorder by lazy(RecorderFactory)
    val presenter: AudioRecordUploader by lazy { AudioRecordUploader(this) }
    /**
     * Built lazily. It keeps only a weak reference to this fragment.
     */
    private val timerHandler: TimerHandler by lazy { TimerHandler(this) }
    /**
     * Replaced with a fresh instance on each new recording. confirmExit and the close button
     * delete whatever instance this field holds at that time.
     */
    var recordCache = AudioRecordCache(1)
    /**
     * Fades the bottom bar and the logo from 0 to 1 over 300 ms. It is started only when the
     * layout listener shows the bar again.
     */
    private val valueAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                requireView().findViewById<LinearLayout>(R.id.bottomView)!!.alpha = it.animatedValue as Float
                requireView().findViewById<ImageView>(R.id.ivLogo)!!.alpha = it.animatedValue as Float
            }
            duration = 300
        }
    }

    /**
     * Holds the fragment weakly, so pending delayed messages keep no strong reference to it.
     * Messages that arrive after the fragment is collected are dropped.
     */
    class TimerHandler(activity: AppContext) : Handler() {
        private val activityRef: WeakReference<AppContext>

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            if (activityRef.get() == null) {
                return
            }
            // Message 101 is the only tick. Each one schedules the next 1000 ms later, so the
            // chain runs until a removeMessages(101). Example: after three ticks from 0,
            // recordSeconds is 3 and the label shows formatSeconds(3).
            if (msg.what == 101) {
                val activity = activityRef.get()
                if (activity != null) {
                    // recordSeconds lives in the companion object, so the count carries across
                    // fragment instances.
                    recordSeconds++
                    val countText: Any = "secondCount=" + recordSeconds
                    activity.requireView().findViewById<TextView>(R.id.tvRecordTime)!!.setText(CommonUtils.formatSeconds(recordSeconds))
                    //秒表
                    activity.timerHandler.sendEmptyMessageDelayed(101, 1000)
                    // Posts only when a subscriber exists. The first argument is 0 here and on
                    // resume, and 1 on pause.
                    if (EventBus.getDefault().hasSubscriberForEvent(ProgressState::class.java)) {
                        EventBus.getDefault().post(ProgressState.getInstance().update(0, recordSeconds))
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Throws NullPointerException when the fragment has no view.
     */
    private fun requireView(): View = view!!

    /**
     * Removing pending ticks first means that repeated starts never leave two chains running. With
     * two chains the counter would advance twice per second.
     */
    private fun startTimer() {
        this.timerHandler.removeMessages(101)
        this.timerHandler.sendEmptyMessageDelayed(101, 1000)
    }

    /**
     * Called only on a fresh start. It sets MP3 at 16000 Hz, the session temp directory and a max
     * duration of 0, then builds and registers the data, FFT and state listeners.
     */
    private fun setupRecorder(){
        recorder.format = RecordConfig.RecordFormat.MP3
        recorder.setRecordConfig(recorder.recordConfig.setSampleRate(16000))
        recorder.setRecordConfig(recorder.recordConfig.setEncodingConfig(2))
        recorder.setRecordDir(AudioPaths.getSessionTempDir())
        recorder.setMaxDuration(0)
        // For each chunk, the save step runs through WaveSaveMapper on AsyncTaskExecutor's
        // executor and reports back on the main thread. After that, the chunk is encoded into the
        // wave widget's queue.
        audioDataListener= RecordDataListener{
            Observable.just("").map(WaveSaveMapper(presenter, it, recordFileName))
                .subscribeOn(Schedulers.from(AsyncTaskExecutor.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SilentObserver(presenter))
            // If the view is gone, only the drawing is skipped. The save above has already been
            // scheduled for this chunk.
            val waveView = view?.findViewById<WaveView>(R.id.wave_view) ?: return@RecordDataListener
            val encode = presenter.encodeBytes(it)
            val iterator = encode.iterator()
            while (iterator.hasNext()) {
                val value = iterator.next()
                // A failed offer means the queue is full. The oldest value is then dropped and the
                // new one added, so the queue keeps the most recent values.
                if (!waveView!!.byteQueue.offer(value)) {
                    waveView.byteQueue.poll()
                    waveView.byteQueue.offer(value)
                }
            }
            // postInvalidate can be called from any thread, so the redraw does not depend on the
            // recorder's callback thread.
            waveView.postInvalidate()
        }
        visualizerListener= RecordFftDataListener {
            view?.findViewById<AudioView>(R.id.audioView)?.setWaveData(it)
        }
        // Clears the wave when the recorder reaches IDLE or FINISH. Every other state is ignored.
        stateListener= object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState?) {
                when (state) {
                    RecordHelper.RecordState.IDLE, RecordHelper.RecordState.FINISH -> requireView().findViewById<WaveView>(R.id.wave_view)!!.clearWave()
                    else -> {}
                }
            }

            override fun onError(error: String?) {
            }
        }
        recorder.setVisualizerListener(visualizerListener)
        recorder.setAudioDataListener(audioDataListener)
        recorder.setStateListener(stateListener)
    }

    /**
     * Two stages: microphone first, then storage. toggleRecording runs only when both are granted.
     * Example: with neither granted, the microphone dialog requests code 104. The grant re-enters
     * here, shows the storage dialog and requests code 102. The second grant re-enters again and
     * starts recording.
     */
    private fun checkPermissions() {
        if (!EasyPermissions.hasPermissions(
                mContext,
                Manifest.permission.RECORD_AUDIO
            )
        ) { //无录音权限
            PermissionApplyDialog(mContext, 104)
                .setTitleRes(StringResources.per_record_microphone_title)
                .setContentRes(StringResources.per_record_microphone_desc)
                .also {
                    it.nextListener = View.OnClickListener {
                        TranslateTextUtils.formatRationale(StringResources.record_audio)
                        PermissionHelper.requestPermissions(
                            this,
                            104,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }
                }.show()
        } else {
            if (EasyPermissions.hasPermissions(
                    mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                toggleRecording()
                return
            }
            PermissionApplyDialog(mContext, 102)
                .setTitleRes(StringResources.per_record_sdcard_title)
                .setContentRes(StringResources.per_record_sdcard_desc)
                .also {
                    it.nextListener = View.OnClickListener {
                        TranslateTextUtils.formatRationale(StringResources.sdcard)
                        PermissionHelper.requestPermissions(
                            this,
                            102,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }.show()
        }
    }

    private fun toggleRecording() {
        // Pause path: it updates the floating window, progress and icon, stops the tick chain,
        // pauses the recorder, then records id state "2" and releases keep-screen-on.
        if (recording) {
            //录音中 点击暂停
            paused = true
            FloatWindowManager.getInstance().pause()
            EventBus.getDefault().post(ProgressState.getInstance().update(1, recordSeconds))
            requireView().findViewById<ImageView>(R.id.ivRecordStart)!!.setImageResource(DrawableRes2.bt_ast_record_play)
            timerHandler.removeMessages(101)
            //暂停录音
            recorder.pause()
            recording = false
            presenter.saveRecordId(recordFileName, "2")
            (requireActivity() as TranscriptionActivity).clearKeepScreenOn()
        } else {
            // Checked before any state changes. If the microphone is busy, a toast is shown and
            // nothing is started.
            if (!CommonUtils.isMicrophoneAvailable()) {
                ToastUtil.showToast("其他APP正在使用麦克风录音！")
                return
            }
            (requireActivity() as TranscriptionActivity).keepScreenOn()
            recording = true
            requireView().findViewById<ImageView>(R.id.ivRecordStart)!!.setImageResource(DrawableRes2.bt_ast_record_pause)
            startTimer()
            // The paused flag picks resume. Otherwise this is a fresh session that needs
            // setupRecorder and a new file.
            if (paused) {
                presenter.saveRecordId(recordFileName, "3")
                //暂停状态下 点击开始 继续录音
                //恢复录音
                recorder.resume()
                EventBus.getDefault().post(ProgressState.getInstance().update(0, recordSeconds))
                FloatWindowManager.getInstance().showRecording()
            } else {
                //首次录音
                setupRecorder()

                requireView().findViewById<TextView>(R.id.tvRecordTime)!!.text = "00:00:00"
                // The counter and the wall-clock start are reset together. The save button later
                // compares the current time with recordStartTime.
                recordSeconds = 0L
                recordStartTime = System.currentTimeMillis()
                // The name takes its extension from the recorder format, which setupRecorder has
                // just set to MP3. The output file is placed in the session temp directory.
                recordFileName = CommonUtils.generateFileName(recorder.recordConfig.format.extension)
                val fileFullName = AudioPaths.getSessionTempDir() + File.separator + recordFileName
                val file = File(fileFullName)
                recorder.setOutputFile(file.absolutePath)

                //开始录音
                val voiceName = CommonUtils.generateVoiceName()
                // A request with status 101 is uploaded as soon as the session starts, carrying
                // the generated name and file id.
                val request = RecordAudioRequest()
                request.setVoiceName(voiceName)
                request.setAppFileID(recordFileName)
                request.setVoiceStatus(101)
                presenter.upload(request)
                titleView?.text = voiceName
                this.voiceName = voiceName
                FloatWindowManager.getInstance().startRecording()
                FloatWindowManager.getInstance().setTabSecond()

                // A non-null currentFileId is what onEvent, onHiddenChanged and onResume treat as
                // an active session.
                currentFileId = recordFileName
                currentVoiceName = voiceName
                // A new cache entry with null id and voiceId is saved through the repository. The
                // discard paths later delete it by this same instance.
                recordCache = AudioRecordCache(1)
                recordCache.id = null
                recordCache.voiceId = null
                recordCache.appFileId = recordFileName
                recordCache.voiceName = voiceName
                recordCache.createTime = DateUtils.format(Date())
                AsrRecordRepository.saveAudioCache(recordCache)
                saveBar?.visibility = View.VISIBLE
            }
        }
        // Both the pause and the start branches leave the save and close buttons visible.
        requireView().findViewById<ImageView>(R.id.ivRecordSave)!!.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivRecordClose)!!.visibility = View.VISIBLE
    }

    private fun resetRecordingUi() {
        // Returns early when the recorder is IDLE. In that case the flags, timer and UI are left
        // as they are.
        if (recorder.state == RecordHelper.RecordState.IDLE) {
            val s = "状态异常当前状态：" + recorder.state.name
            return
        }
        (requireActivity() as TranscriptionActivity).clearKeepScreenOn()
        // Stops the recorder, clears both flags and the tick chain, and puts every control back to
        // idle.
        recorder.stop()
        visualizerListener = null
        audioDataListener = null
        stateListener = null
        paused = false
        recording = false
        timerHandler.removeMessages(101)
        requireView().findViewById<ImageView>(R.id.ivRecordStart)!!.setImageResource(DrawableResources.ic_record_start)
        requireView().findViewById<TextView>(R.id.tvRecordTime)!!.text = "00:00:00"
        requireView().findViewById<ImageView>(R.id.ivRecordSave)!!.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.ivRecordClose)!!.visibility = View.INVISIBLE
        requireView().findViewById<WaveView>(R.id.wave_view)!!.clearWave()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_audio
    }

    override fun onLoadingStarted() {
        loadingDialog?.show()
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun initData() {
        // Runs on every global layout of the title view. It hides the bottom bar and logo while
        // the keyboard is up and fades them back in when it goes down.
        titleView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            requireActivity().window.decorView.getWindowVisibleDisplayFrame(r)
            //获取根视图的高度
            val screenHeight: Int = requireActivity().window.decorView.rootView.height
            //根据可视区域与根视图的高度差判断键盘是否弹出
            val heightDifference = screenHeight - r.bottom
            // Example: a root height of 2000 with a visible bottom of 1300 gives 700, so the bar
            // is hidden. A visible bottom of 1950 gives 50, so it is shown again.
            if (heightDifference > 200) {
                if (bottomVisible) {
                    requireView().findViewById<LinearLayout>(R.id.bottomView)!!.visibility = View.GONE
                    bottomVisible = false
                    requireView().findViewById<ImageView>(R.id.ivLogo)!!.visibility = View.GONE
                }
            } else {
                if (!bottomVisible) {
                    requireView().findViewById<LinearLayout>(R.id.bottomView)!!.visibility = View.VISIBLE
                    valueAnimator.start()
                    bottomVisible = true
                    requireView().findViewById<ImageView>(R.id.ivLogo)!!.visibility = View.VISIBLE
                }
            }
        }
        mContext = requireActivity()
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val recordState = recorder.state
        // If the recorder is already capturing, the pause icon, the time from the companion
        // recordSeconds and the tick chain are restored. Any other state, including paused, shows
        // the idle controls.
        if (recordState == RecordHelper.RecordState.RECORDING) {
            recording = true
            requireView().findViewById<ImageView>(R.id.ivRecordStart)!!.setImageResource(DrawableRes2.bt_ast_record_pause)
            recordCache!!.voiceName = titleView?.text.toString()
            requireView().findViewById<TextView>(R.id.tvRecordTime)!!.text = CommonUtils.formatSeconds(recordSeconds)
            startTimer()
            requireView().findViewById<ImageView>(R.id.ivRecordSave)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivRecordClose)!!.visibility = View.VISIBLE
            saveBar?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivRecordSave)!!.visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.ivRecordClose)!!.visibility = View.INVISIBLE
            saveBar?.visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.ivRecordClose)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRecordStart)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRecordSave)!!.setOnClickListener(this)
        subscribed = true
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // A grant for 102 or 104 re-runs checkPermissions, so the chain moves on to the next stage
        // or starts recording.
        if (requestCode == 102||requestCode==104) checkPermissions()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Denials for these codes go to requestPermissionsOrSettings with the denied list.
        if (requestCode == 102||requestCode==104) {
            requestPermissionsOrSettings(this, perms)
        }
    }

    override fun onTextResult(result: String?) {
        ToastUtil.showToast(result)
    }

    override fun onFlagChanged(flag: Boolean) {
        // The toast and navigation run only for a save started here. When flag is true, it also
        // clears TranscriptionActivity.isForeground, opens the main activity and posts Reserved.
        // The visual reset below runs on every call.
        if (saving) {
            saving = false
            ToastUtil.showToast("保存成功！")
            if (flag) {
                TranscriptionActivity.isForeground=false
                AstMainActivity.startActivity(context)
                EventBus.getDefault().post(Reserved())
            }
        }
        view?.findViewById<AudioView>(R.id.audioView)?.setWaveData(null)
        view?.findViewById<WaveView>(R.id.wave_view)?.clearWave()
        titleView?.text = "录音转写"
        saveBar?.visibility = View.GONE
    }

    override fun onLoadingFinished() {
        loadingDialog?.dismiss()
    }

    fun confirmExit() {
        // With no session, the activity is told false at once. Otherwise a dialog asks whether to
        // keep recording in the background.
        if (!recording&&!paused) {
            (activity as TranscriptionActivity?)?.handleOverlayPermission(false)
        } else {

            val dialog =  AlertDialog2(context).setTitleAndContent("提示", "是否在后台继续录音？").setConfirmText("继续录音").setCancelText("取消录音")
            dialog.dialogHeight=DisplayUtils.dpToPxRounded(150F)
            dialog.buttonCallback = object : AlertDialog2.ButtonCallback() {
                override fun onConfirm(): Boolean {
                    (activity as TranscriptionActivity?)?.handleOverlayPermission(true)
                    return true
                }

                // Discards the session: it resets the floating window, deletes the repository
                // entry by file id and the cache entry, then resets state before telling the
                // activity false.
                override fun onCancel(): Boolean {
                    FloatWindowManager.getInstance().reset()
                    deleteTempFile()
                    AsrRecordRepository.deleteAudioCache(recordCache)
                    resetRecordState()
                    (activity as TranscriptionActivity?)?.handleOverlayPermission(false)
                    return true
                }
            }
            dialog.showCloseIcon().show()
        }
    }

    fun deleteTempFile(){
        // Deletes by the cache's appFileId, which toggleRecording set to the file name at start.
        AsrRecordRepository.deleteByAppFileId(recordCache.appFileId)
    }

    /**
     * Clears the companion currentFileId but keeps recordFileName, which the lookup and file
     * deletion below still need.
     */
    fun resetRecordState() {
        FloatWindowManager.getInstance().reset()
        voiceName = null
        Companion.currentFileId = null
        (requireActivity() as TranscriptionActivity).clearKeepScreenOn()
        resetRecordingUi()
        saveBar?.visibility = View.GONE
        titleView?.text = "录音转写"
        // Only when a file name exists: a RecordLookupMapper is scheduled, and the file at the
        // temp directory plus the name is deleted if it is a regular file.
        if (!TextUtils.isEmpty(recordFileName)) {
            Observable.just("").map(RecordLookupMapper(presenter, recordFileName)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(RecordSubscriber(presenter))
            val copyFile = File(AudioPaths.getSessionTempDir() + recordFileName)
            if (copyFile.exists() && copyFile.isFile) {
                copyFile.delete()
            }
        }
        // Runs on every call with whatever recordFileName holds at that moment.
        presenter.saveRecordId(recordFileName, "4")
    }

    fun onRecordClicked(){
        // Calls toggleRecording directly, without the permission chain that the start button goes
        // through.
        toggleRecording()
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // Same as onFlagChanged except that it shows a different toast and leaves
        // TranscriptionActivity.isForeground alone. It uses requireView, so it needs a live view.
        if (saving) {
            saving = false
            ToastUtil.showToast("已成功保存到本地！")
            if (enabled) {
                AstMainActivity.startActivity(context)
                EventBus.getDefault().post(Reserved())
            }
        }
        requireView().findViewById<AudioView>(R.id.audioView)!!.setWaveData(null)
        requireView().findViewById<WaveView>(R.id.wave_view)!!.clearWave()
        titleView?.text = "录音转写"
        saveBar?.visibility = View.GONE
    }

    fun onRecordToggled(){
        // Calls toggleRecording directly, without the permission chain that the start button goes
        // through.
        toggleRecording()
    }

    override fun onClick(v: View?) {
        when (val id = v?.id) {
            // Acts only while a session exists. On confirm, it resets state first and then deletes
            // the repository entry and the cache.
            R.id.ivRecordClose -> if (recording||paused) CommonUtils.showConfirmDialog(mContext as Activity, "是否确定关闭录音？确定后不保存", titleView, View.OnClickListener {
                CommonUtils.dismissPopup()
                resetRecordState()
                deleteTempFile()
                AsrRecordRepository.deleteAudioCache(recordCache)
            })
            R.id.ivRecordStart -> {
                // The activity can veto the start. Only then does the permission chain run.
                if (!(requireActivity() as TranscriptionActivity).canStartRecording(true)) return
                checkPermissions()
            }
            R.id.ivRecordSave -> {
                //点击保存 保存录音
                voiceName = null
                // Refuses to save when no session was ever started or paused.
                if (!recording&&!paused) {
                    ToastUtil.showToast("还没开始录音,不能保存")
                    return
                }
                // The saving flag is set before the recorder is stopped, so the presenter
                // callbacks that follow know this was a save.
                saving = true
                resetRecordingUi()
                FloatWindowManager.getInstance().reset()
                voiceName = null
                currentFileId = null
                val request = RecordAudioRequest()
                request.setVoiceName(recordCache!!.voiceName)
                // Wall-clock milliseconds since the fresh start, paused time included. It is used
                // as the duration only when the file duration reads 0.
                val voiceTime = System.currentTimeMillis() - recordStartTime
                request.setVoiceTime(FileUtils.getAudioDuration(AudioPaths.getSessionTempDir() + recordFileName))
                if (request.getVoiceTime() == 0L) request.setVoiceTime(voiceTime)
                val cache = Gson().toJson(AstRecordCache("", voiceTime))
                val cacheText = "缓存内容:" + cache
                // Stores the JSON of AstRecordCache with an empty first field and voiceTime in
                // ConfigStore, keyed by the cache's appFileId.
                ConfigStore.put(recordCache.appFileId, cache)
                request.setVoiceStatus(0)
                request.setAppFileID(recordFileName)
                request.setFileSize(FileUtils.getFileSize(File(AudioPaths.getSessionTempDir() + recordFileName)).toString())
                // RecordIdMapper runs on the computation scheduler, and UploadSubscriber gets the
                // request on the main thread.
                Observable.just("").map(RecordIdMapper(presenter, request)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(ixbevio.UploadSubscriber(presenter, request))
                presenter.saveRecordId(recordFileName, "5")
                titleView?.text = "录音转写"
            }
            R.id.bt_tip -> {
                if (activity is TranscriptionActivity) (activity as TranscriptionActivity).showNamePopup(null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every pending tick so that no message reaches this view after it is gone.
        // recordSeconds stays in the companion object.
        timerHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UtilsHolder) {
        // Starts recording through the permission chain only if setup has finished, the activity
        // allows it, and neither this fragment nor RealtimeTranscribeFragment holds a current
        // file.
        if (!subscribed) return
        val activity = activity as TranscriptionActivity?
        if (activity != null) {
            if(!activity.canStartRecording(false)) return
        }
        if (Companion.currentFileId == null && RealtimeTranscribeFragment.currentFileId == null) {
            //开始录音
            checkPermissions()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only shows the save bar for an active session and never hides it. onResume handles
        // hiding.
        if (!hidden) {
            if (Companion.currentFileId != null) {
                saveBar?.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as TranscriptionActivity?
        if (activity!=null && activity.position == 1) {
            titleView?.text = voiceName ?: "录音转写"
            if (Companion.currentFileId != null) {
                saveBar?.visibility = View.VISIBLE
            } else {
                saveBar?.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        var currentFileId: String? = null
        @JvmStatic
        var currentVoiceName: String? = null
        @JvmStatic
        var recordSeconds: Long = 0
        /**
         * Set at a fresh start and read by the save button to measure elapsed time.
         */
        private var recordStartTime: Long = 0
        @JvmStatic
        var recordFileName: String? = null
    }

    /**
     * Used as the lazy initializer for recorder. It creates a new AudioRecorder on first use.
     */
    private  object RecorderFactory :() -> AudioRecorder{
        override fun invoke(): AudioRecorder {
            return AudioRecorder.create()
        }
    }
}
