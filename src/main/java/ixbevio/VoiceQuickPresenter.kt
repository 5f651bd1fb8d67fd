/*
 * Drives a voice quick-input screen. Button presses become start, pause and stop calls on
 * AsrManager, and recognition callbacks arrive here as its AsrListener. Those callbacks merge
 * partial and final text into mCacheResult at the recorded cursor before the text goes to the
 * view. The presenter also keeps an undo stack of editor snapshots and throttles rapid taps with a
 * countdown timer. It loads a record either from the server through LoadRecordCallback or from the
 * local repository through fetchEntity. init must run first, because it creates the entity and
 * registers the listener. isRecording is set by startVoiceToText and cleared only by resetPanel,
 * which the finish, error, config-loaded and quick-stop paths call.
 */
package ixbevio

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View

import com.evledex.asrsdk.bean.Aiist
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.VoiceQuickResultRequectEntity
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Speech callbacks arrive through AsrListener and are marshalled onto the main thread before
 * touching the view.
 */
class VoiceQuickPresenter(activity: VoiceQuickInputActivity?) : BasePresenter<VoiceQuickView>(activity), AsrListener {

    /**
     * Ticks left on the throttle display; tapTimer decrements it on each tick and restores it to 4
     * when it finishes.
     */
    @JvmField
    var countdown: Int = 4

    /**
     * Ticks every 250 ms over 1100 ms. Starting at 4, the first tick shows the too-frequent
     * warning, the next ticks show 3, 2 and 1, and reaching 0 shows the hold-to-talk hint again.
     */
    private val tapTimer = object : CountDownTimer(1100, 250) {
        override fun onTick(millisUntilFinished: Long) {
            if (countdown == 0) {
                activity?.getInputHintView()?.text = "按住说话"
            } else if (countdown > 3) {
                activity?.getInputHintView()?.text = "您点击过于频繁"
            } else {
                activity?.getInputHintView()?.text = countdown.toString()
            }
            countdown--
        }

        override fun onFinish() {
            countdown = 4
            activity?.getInputHintView()?.text = "按住说话"
            // Re-enables the record control that startVoiceToText disabled when taps came too
            // fast.
            activity?.container?.isEnabled = true
        }
    }


    private lateinit var voiceQuickEntity: VoiceQuickEntity

    /**
     * cursorIndex is the insertion point taken from the view state at start. tailText is the
     * cached text after that point, which onResult uses to find where new speech is inserted.
     */
    private var cursorIndex = 0
    private var tailText = ""

    /**
     * Accumulated transcript. Final results are inserted into it, bindEntity appends loaded
     * content, and setCacheResult replaces it wholesale.
     */
    private val mCacheResult: StringBuffer = StringBuffer()
    @JvmField
    var voiceName = ""

    private var language = "cn"

    /**
     * Counts consecutive taps that each arrive within 500 ms of the previous one.
     */
    private var doubleTapCount: Int = 0
    private var lastDoubleTapTime: Long = 0

    /**
     * Undo stack of (cursor, text) snapshots: addHistory pushes and undoHistory pops the newest.
     */
    @JvmField
    val mHistory = mutableListOf<HistoryOperation>()

    @JvmField
    var isRecording = false

    @JvmField
    var generatedName: String? = null

    // Gives the record callbacks access to the protected view.
    internal val attachedView: VoiceQuickView?
        get() = view

    fun startVoiceToText() {
        if (!CommonUtils.isMicrophoneAvailable()) {
            ToastUtil.showToast("其他APP正在使用麦克风录音！")
            return
        }
        // The snapshot is pushed before the throttle and duplicate-start checks, so even a
        // rejected tap adds an undo entry.
        val selectionStart = view?.getContentText()?.length ?: 0
        val text = view?.getContentText()
        addHistory(selectionStart, text + "")

        // 自定义的防连点
        if (System.currentTimeMillis() - lastDoubleTapTime < 500) {
            // Example: taps 300 ms apart give counts 0, 1, 2, 3, 4. The fifth tap disables the
            // container and starts tapTimer, returning before lastDoubleTapTime is updated.
            doubleTapCount++
            if (doubleTapCount >= 4) {
                doubleTapCount = 0
                view?.getContainer()?.isEnabled = false
                tapTimer.start()
                return
            }
        } else {
            doubleTapCount = 0
        }
        lastDoubleTapTime = System.currentTimeMillis()

        // Compares the view's getDuration value against the current time in milliseconds and
        // ignores the press within 450 ms of it.
        if (System.currentTimeMillis() - (view?.getDuration() ?: 0L) < 450) {
            return
        }

        // Blocks a second start until resetPanel clears the flag.
        if (isRecording) {
            return
        }
        isRecording = true

        // getState is read as one past the cursor: state 5 gives index 4, and a missing view (0)
        // clamps to 0.
        cursorIndex = (view?.getState() ?: 0) - 1
        if (cursorIndex < 0) {
            cursorIndex = 0
        }
        // Keeps the cache text after cursorIndex as tailText; for example, cache "abcdef" with
        // index 2 gives "def". When the cache is not longer than the index, the previous tailText
        // stays.
        if (mCacheResult.length > cursorIndex) {
            tailText = mCacheResult.substring(cursorIndex + 1)
        }

        view?.showResult(true, "请稍后", "按住说话", false)
        view?.getPrimaryTextView()?.text = ""
        view?.showEmptyState()
        view?.setRecording(false)
        AsrManager.start()
    }

    /**
     * 点击结束录音
     */
    fun stopVoiceToText() {
        // Recognition is always paused here. Only a stop within 500 ms of the last accepted start
        // tap fully stops recognition, resets the panel and calls startRecording on the view.
        AsrManager.pause()
        view?.getTertiaryTextView()?.visibility = View.GONE


        if (System.currentTimeMillis() - lastDoubleTapTime < 500) {
            AsrManager.stop()
            view?.setRecordingPanelShown(false)
            resetPanel()
            view?.startRecording()
        }
    }

    /**
     * 点击清除历史操作记录
     */
    fun clearHistory() {
        mHistory.clear()
        // Reports whether any undo entries remain, which is false right after clearing.
        view?.setRecording(mHistory.isNotEmpty())
    }

    /**
     * 点击返回上一步
     */
    fun undoHistory() {
        if (mHistory.size == 0) {
            return
        }

        // Pops the newest snapshot and hands it to the view, then reports whether more remain.
        val history = mHistory.removeAt(mHistory.lastIndex)
        view?.restoreHistory(history)
        view?.setRecording(mHistory.isNotEmpty())
    }

    override fun onConfigLoaded() {
        view?.setRecordingPanelShown(false)
        resetPanel()
    }

    override fun onFinish() {

        // Recognition callbacks are posted to the main looper before touching the view. The view's
        // current text becomes the new cache, so later inserts start from what is displayed.
        Handler(Looper.getMainLooper()).post {
            val textStr = view?.getContentText() ?: ""
            val text = SpannableStringBuilder()
            text.append(textStr)
            view?.setSpannableText(text, view?.getState() ?: -1)
            view?.refresh()
            setCacheResult(textStr)
            AsrManager.stop()
            view?.setRecordingPanelShown(false)
            resetPanel()
        }
    }

    override fun onConnectStart() {
    }

    override fun onConnecting() {
        Handler(Looper.getMainLooper()).post {
            // While no start request is active, isRecording is false, so the panel shows its idle
            // form.
            view?.showResult(isRecording, "请稍后", "按住说话", false)
        }
    }

    override fun onError() {

        Handler(Looper.getMainLooper()).post {
            view?.setLoading(false)
            view?.setRecordingPanelShown(false)
            resetPanel()
        }
    }

    override fun onConnected() {
        Handler(Looper.getMainLooper()).post {
            view?.setLoading(true)
            // The release-to-end prompt and the vibration apply only when a start request is
            // active.
            view?.showResult(isRecording, "松开结束", "按住说话", isRecording)
            if (isRecording)
                view?.getVibrator()?.vibrate(100)
            view?.setRecordingPanelShown(true)
        }
    }

    override fun onResult(aiist: Aiist) {
        val partialStr: String = aiist.getContentStrWithoutSpace(TextUtils.isEmpty(mCacheResult))
        val text = SpannableStringBuilder()
        // New speech goes just before tailText; for example, cache "abcdef" with tailText "def"
        // gives position 3. An empty tailText yields the cache length, so text is appended, and a
        // tail not found gives 0.
        var position = mCacheResult.lastIndexOf(tailText)
        if (position < 0)
            position = 0
        // Final results are committed into the cache. Partial results are only displayed, colored
        // through colorText between head and tail, so the next partial replaces them.
        if (aiist.isFinalResult) {
            mCacheResult.insert(position, partialStr)
            text.append(mCacheResult.toString())
        } else {
            val cacheHead = mCacheResult.substring(0, position)
            val cacheTail = mCacheResult.substring(position)
            text.append(cacheHead)
            text.append(CommonUtils.colorText(partialStr, partialStr, -7303023))
            text.append(cacheTail)
        }

        // The cursor goes just before tailText in the displayed text; for example, "abcXYdef" with
        // tail "def" gives 5. It goes to the end when the tail is empty or absent.
        position = text.indexOf(tailText)
        if (position < 0 || text.length < position || TextUtils.isEmpty(tailText)) {
            position = text.length
        }
        // Only an Activity view is updated, and runOnUiThread moves the update onto the main
        // thread.
        if (view is FragmentActivity) {
            (view as FragmentActivity).runOnUiThread {

                view?.setSpannableText(text, position)
            }
        }
    }


    fun getEntity(): VoiceQuickEntity {
        return voiceQuickEntity
    }

    fun setEntity(bean: VoiceQuickEntity) {
        voiceQuickEntity = bean
    }

    fun addHistory(selectionStart: Int, content: String) {
        mHistory.add(HistoryOperation(selectionStart, content))
        view?.setRecording(mHistory.isNotEmpty())
    }

    /**
     * Clears, then appends, so the cache ends up holding exactly the given content.
     */
    fun setCacheResult(content: String) {
        mCacheResult.delete(0, mCacheResult.length)
        mCacheResult.append(content)
    }


    /**
     * Starts from a blank entity. When the intent carries KEY_DATA, a server fetch begins whose
     * LoadRecordCallback later calls bindEntity. The remaining setup runs at once on the blank
     * entity, so the entity gets a generated name.
     */
    fun init(intent: Intent) {
        voiceQuickEntity = VoiceQuickEntity()
        generatedName = ""
        val recordId = intent.getStringExtra("KEY_DATA")
        if (recordId != null) {
            val entity = VoiceQuickResultRequectEntity().apply {
                id = recordId.toInt()
            }
            ApiClient.fetchByType(entity.id, LoadRecordCallback(this, entity))
        }

        if (TextUtils.isEmpty(voiceQuickEntity.voiceName)) {
            voiceQuickEntity.voiceName = generateVoiceName()
        }

        voiceName = voiceQuickEntity.voiceName

        view?.getSecondaryTextView()?.hint = voiceName
        if (!TextUtils.isEmpty(voiceQuickEntity.updateTime)) {
            view?.setHint(voiceQuickEntity.updateTime.toString())
        }

        mCacheResult.append(voiceQuickEntity.content ?: "")

        view?.appendText(language, languageName())

        // Registers this presenter for recognition callbacks after the view has been set up.
        AsrManager.setListener(this)
    }

    internal fun fetchEntity(recordId: Long) {
        // Runs loadEntity on an IO thread and binds the result on the main thread. The disposable
        // is handed to addDisposable as soon as the chain is subscribed.
        Observable.just(1)
            .map { loadEntity(recordId, it) }
            .doOnSubscribe { addDisposable(it) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { bindEntity(it, recordId) }
    }

    /**
     * Replaces the current entity and forces the given id onto it. lan 1 selects Chinese, and any
     * other value selects English. Loaded contents are appended to the cache, and the editor is
     * filled with the cache and its cursor placed at the end.
     */
    internal fun bindEntity(entity: VoiceQuickEntity, id: Long) {
        voiceQuickEntity = entity
        voiceQuickEntity.id = id
        setEntity(voiceQuickEntity)
        language = when (voiceQuickEntity.lan) {
            1 -> {
                AsrManager.useChinese()
                "cn"
            }

            else -> {
                AsrManager.useEnglish()
                "en"
            }
        }
        if (TextUtils.isEmpty(voiceQuickEntity.voiceName)) {
            voiceQuickEntity.voiceName = generateVoiceName()
        }
        voiceName = voiceQuickEntity.voiceName

        if (!TextUtils.isEmpty(voiceQuickEntity.updateTime)) {
            view?.setHint(voiceQuickEntity.updateTime.toString())
        }

        // Joins contents with newlines and no trailing separator; for example, ["a", "b"] becomes
        // "a\nb".
        val contents = StringBuffer()
        if (voiceQuickEntity.contents.isNotEmpty()) {
            val count = voiceQuickEntity.contents.size
            for (i in 0 until count) {
                contents.append(voiceQuickEntity.contents[i])
                if (i != voiceQuickEntity.contents.size - 1) {
                    contents.append("\n")
                }
            }
        }
        mCacheResult.append(contents)

        view?.getSecondaryTextView()?.text = voiceQuickEntity.voiceName
        view?.getSecondaryTextView()?.hint = voiceName

        view?.appendText(language, languageName())
        if (mCacheResult.isNotEmpty()) {
            view?.getEditText()?.setText(mCacheResult)
            view?.getEditText()?.setSelection(view?.getContentText()?.length ?: 0)
        }

        view?.showQuickEntity(voiceQuickEntity)
    }

    /**
     * Restores the idle panel and clears isRecording, which is what lets startVoiceToText accept
     * the next start.
     */
    private fun resetPanel() {
        view?.getPrimaryTextView()?.text = "完成"
        view?.showEmptyState()
        view?.getTertiaryTextView()?.visibility = View.GONE
        view?.setRecording(true)

        view?.showResult(false, "请稍后", "按住说话", false)
        isRecording = false

    }

    /**
     * Maps the language code to its display name, with an error label for any other code.
     */
    private fun languageName(): String {
        return when (language) {
            "en" -> {
                "英文"
            }

            "cn" -> {
                "中文"
            }

            else -> {
                "出错了"
            }
        }
    }

    /**
     * Combines month-day, the fixed 语音速记 label and 24-hour HHmm; for example, 5 March at 09:30
     * gives "3月5日语音速记0930". The result is also stored in generatedName.
     */
    private fun generateVoiceName(): String {
        val monthDayFormat = SimpleDateFormat("M月d日", Locale.CHINA)
        val monthDayStr = monthDayFormat.format(Date(System.currentTimeMillis()))

        val timeFormat = SimpleDateFormat("HHmm", Locale.CHINA)
        val timeStr = timeFormat.format(Date(System.currentTimeMillis()))
        generatedName = "$monthDayStr" + "语音速记" + timeStr
        val common: String = "$monthDayStr" + "语音速记" + timeStr
        return common
    }


    /**
     * Requests the entity's document export and saves it to wordFilePath. On success, either the
     * path becomes the subtitle or, when exportWord is false, replaceText receives the success
     * value. Both outcomes hide the panel.
     */
    fun exportWord(entity: VoiceQuickEntity, wordFilePath: String, exportWord: Boolean) {
        view?.clearInput()
        subscribeString(ApiClient.getService().exportDocx(entity.id.toString(), "1"), wordFilePath, {
            if (exportWord) {
                view?.setSubtitle(wordFilePath)
            } else {
                view?.replaceText("导出WORD文件", it)
            }
            view?.hidePanel()
        }, {

            view?.hidePanel()
            ToastUtil.showToast(it)

        })
    }


    /**
     * Passes the email share request through subscribeHttpData with the caller's callbacks.
     */
    fun shareEmails(emails: ShareWithEmail, onSuccess: BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>>, onFailed: BasePresenter.ErrorCallback) {
        subscribeHttpData(ApiClient.getService().shareWithEmail(emails), onSuccess, onFailed)
    }

    /**
     * Does nothing when the code is unchanged. Otherwise "cn" or "en" switches the recognizer; any
     * other code is stored without switching, and its label shows the error text.
     */
    fun setLanguage(lang: String) {
        if (lang == this.language)
            return
        this.language = lang
        if (lang == "cn") {
            AsrManager.useChinese()
        } else if (this.language == "en") {
            AsrManager.useEnglish()
        }
        view?.appendText(this.language, languageName())
    }

    /**
     * Sends the search key with a null second argument and passes the caller's callbacks through.
     */
    fun searchContacts(key: String, onSuccess: BasePresenter.SuccessCallback<List<ContactUserEntity>>, onFailed: BasePresenter.ErrorCallback) {
        subscribeHttpData(ApiClient.getService().searchContacts(key, null), onSuccess, onFailed)
    }


    fun loadAllContacts(onSuccess: BasePresenter.SuccessCallback<List<ContactUserEntity>>, onFailed: BasePresenter.ErrorCallback) {
        // Failures show a toast through this inline handler.
        subscribeHttpData(ApiClient.getService().getContactList(), onSuccess) {
            ToastUtil.showToast(it)
        }
    }

    companion object {
        /**
         * Builds an entity from the local repository record. When no record exists, it returns a
         * blank entity with no id set. contents holds the single content string, so bindEntity
         * shows it as one block.
         */
        private fun loadEntity(recordId: Long, isFromModifyCache: Int): VoiceQuickEntity {
            val entity = VoiceQuickEntity()
            val modify = AsrRecordRepository.findRecordById(recordId)
            if (modify != null) {
                entity.id = recordId
                entity.content = modify.content
                entity.lan = modify.lanStatus
                entity.voiceName = modify.voiceName
                entity.setLastUpdateTime(modify.updateTime)
                entity.contents = listOf<String>(modify.content)
            }
            return entity
        }


    }


}
