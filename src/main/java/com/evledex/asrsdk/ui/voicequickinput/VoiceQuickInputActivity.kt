/*
 * Runs a voice quick-note editor: pressing and holding the input bar streams speech recognition
 * into a rich text field, and the user can also type, undo edits, rename the note and export it.
 * VoiceQuickPresenter owns recognition, undo history and network calls, and calls back through the
 * VoiceQuickView methods here to update the text, panels and toasts. Keyboard visibility is
 * inferred from window height on each global layout and drives whether the title, the content or
 * neither is in edit mode. Leaving the screen and exporting both go through saveRecord, which
 * submits the note; the pendingFinish and exportPending flags decide whether updateEntity then
 * closes the screen or opens the export menu.
 */
package com.evledex.asrsdk.ui.voicequickinput

import ixbevio.AsrHelper
import ixbevio.PermissionHelper
import ixbevio.BaseActivity2
import ixbevio.ConfigStore
import ixbevio.AudioPaths
import ixbevio.FileUtils
import ixbevio.CommonUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import ixbevio.BaseTitleActivity
import ixbevio.LanguageSelectDialog
import ixbevio.NetworkTypeUtil
import ixbevio.AsrManager
import ixbevio.CircularSelectDialog
import ixbevio.HistoryOperation
import ixbevio.DisplayUtils
import ixbevio.VoiceQuickView
import ixbevio.TrackUtils
import ixbevio.SaveRecordCallback
import ixbevio.VoiceQuickPresenter
import ixbevio.PermissionApplyDialog
import ixbevio.ToastUtil
import ixbevio.ApiClient
import ixbevio.ShareEmailDialog
import ixbevio.BasePresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.StringResources
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.AstResultActivity
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2

import java.io.File

import android.widget.EditText
import android.widget.ImageView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.WaveTextView
import com.evledex.asrsdk.ui.voicequickinput.widgets.InterceptContainer

import pub.devrel.easypermissions.EasyPermissions

class VoiceQuickInputActivity : BaseTitleActivity<VoiceQuickPresenter>(), View.OnFocusChangeListener,
    TextWatcher, VoiceQuickView, EasyPermissions.PermissionCallbacks {

    // Views of activity_voice_quick_input
    private val etContent by lazy { findViewById<ActionEditText2>(R.id.etContent)!! }
    private val etRecordTitle by lazy { findViewById<EditText>(R.id.etRecordTitle)!! }
    private val llContent by lazy { findViewById<InterceptContainer>(R.id.llContent)!! }
    private val llInput by lazy { findViewById<LinearLayout>(R.id.llInput)!! }
    private val tvInput by lazy { findViewById<TextView>(R.id.tvInput)!! }
    private val tv_wave by lazy { findViewById<WaveTextView>(R.id.tv_wave)!! }
    private val tvComplete by lazy { findViewById<TextView>(R.id.tvComplete)!! }
    private val tvWithdraw by lazy { findViewById<TextView>(R.id.tvWithdraw)!! }
    private val tv_loose_the_end by lazy { findViewById<TextView>(R.id.tv_loose_the_end)!! }
    private val mask_view by lazy { findViewById<View>(R.id.mask_view)!! }
    private val llLang by lazy { findViewById<View>(R.id.llLang)!! }
    private val tvLang by lazy { findViewById<TextView>(R.id.tvLang)!! }
    private val llLastUpdateTime by lazy { findViewById<View>(R.id.llLastUpdateTime)!! }
    private val tvLastUpdateTime by lazy { findViewById<TextView>(R.id.tvLastUpdateTime)!! }
    private val iv_recording_left by lazy { findViewById<ImageView>(R.id.iv_recording_left)!! }
    private val iv_recording_center by lazy { findViewById<ImageView>(R.id.iv_recording_center)!! }
    private val iv_recording_right by lazy { findViewById<ImageView>(R.id.iv_recording_right)!! }

    private var hostActivity: Activity? = null
    /**
     * Rejects an inserted string only when it is exactly a single newline, so pressing Enter
     * cannot add a line break to the title.
     */
    private val titleFilter = InputFilter { source, start, end, _, _, _ ->
        if (source == "\n") "" else null
    }
    private val contentFilter = InputFilter { _, _, _, _, _, _ ->
        null
    }
    /**
     * Set only by restoreHistory just before an undo snapshot is written back, so the
     * beforeTextChanged fired by that setText does not record the restore as a new history entry.
     */
    private var ignoreTextChange = false

    /**
     * Set by onBackPressed; once true, saveRecord, updateEntity and showToast close the activity
     * instead of leaving the user on the page.
     */
    private var pendingFinish = false
    /**
     * Set by retryExport before saving. It is cleared when saveRecord finds empty text, and in
     * updateEntity and showToast; only updateEntity opens the export menu while it is still set.
     */
    private var exportPending = false
    private var exportDialog: ShareEmailDialog? = null
    private var networkReceiver: BroadcastReceiver? = null

    /**
     * Overwritten by setLoading; the network receiver shows the error toast on a lost connection
     * only while this is false.
     */
    private var connectionOk = true
    /**
     * Cleared when the network receiver sees no connection and set again when it returns;
     * startVoiceInput refuses to start recognition while false.
     */
    private var asrReady = true

    /**
     * Built on the first language tap and reused after that, so the listener is attached only
     * once.
     */
    private val moreDialogLazy by lazy {
        LanguageSelectDialog(context).apply {
            listener = LanguageSelectListener(this@VoiceQuickInputActivity)
        }
    }

    private lateinit var vibrator: Vibrator
    /**
     * Stays empty until appendText sets it, so saveRecord maps an unset language to 3.
     */
    private var languageCode = ""
    /**
     * Holds the absolute time in milliseconds at which the latest panel toggle animation ends, as
     * computed in setRecordingPanelShown.
     */
    private var lastToggleTime = 0L
    /**
     * Pixel difference between the first window height and the current visible height above which
     * the soft keyboard counts as shown.
     */
    private val keyboardThreshold = 200

    private var isKeyboardShown = false
    /**
     * Captured from the first layout pass. If that first pass already has the keyboard open, later
     * heights are measured against a smaller base.
     */
    private var initialWindowHeight = 0
    private var keyboardHeight = 0
    private var cachedContent = ""

    private val quickPresenter: VoiceQuickPresenter
        get() = presenter as VoiceQuickPresenter

    override fun initPresenter() {
        super.initPresenter()
        hostActivity = this
        quickPresenter.init(intent)

        // The title reads "voice quick notes" and the right button "export".
        titleView.text = "语音速记"
        backView.setOnClickListener { onBackClicked(it) }
        rightConfirmView.text = "导出"
        rightConfirmView.visibility = View.VISIBLE
        rightConfirmView.setTextColor(
            ContextCompat.getColor(
                this@VoiceQuickInputActivity,
                R.color.color_blue_light_307FFF
            )
        )
        rightConfirmView.setOnClickListener {
            onExportClicked(it)
        }
        // Title text is limited to 24 characters after newline stripping; the filters run in array
        // order.
        etRecordTitle.filters =
            arrayOf(
                titleFilter,
                InputFilter.LengthFilter(24)
            )

        etRecordTitle.ellipsize = TextUtils.TruncateAt.END

        // Sets the content filters to contentFilter alone, which returns null and so accepts every
        // edit unchanged.
        etContent.filters = arrayOf(contentFilter)
        etRecordTitle.setText(quickPresenter.getEntity().voiceName)
        llLang.setOnClickListener {
            onLangClicked(it)
        }

        llInput.setOnTouchListener(touchListener)
        tvWithdraw.setOnClickListener {
            onWithdrawClicked(it)
        }

        tvComplete.setOnClickListener {
            onCompleteClicked(it)
        }

        val rootView = window.decorView
        // Fires on every layout pass of the window, which is how keyboard show and hide events are
        // detected.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardVisibility(rootView)
        }

        vibrator =
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Called with false, so it only checks the microphone permission, showing the request
        // dialog if it is missing, and focuses the content field; recognition does not start.
        startVoiceInput(false)
        // The saved content is loaded before the text watcher is attached, so this first setText
        // is not recorded as an undo snapshot.
        etContent.setText(quickPresenter.getEntity().content ?: "")
        etContent.setSelection(getContentText().length)
        etContent.addTextChangedListener(this)
        etRecordTitle.onFocusChangeListener = this
        etContent.onFocusChangeListener = this


        hostActivity?.let {
            Glide.with(it).load(DrawableRes2.icon_mic_gif)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_center)
        }
        hostActivity?.let {
            Glide.with(it).load(DrawableRes2.icon_voice_wave_gif_one)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_left)
        }
        hostActivity?.let {
            Glide.with(it).load(DrawableRes2.icon_voice_wave_gif_one)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_right)
        }
        etRecordTitle.isCursorVisible = false
        etContent.requestFocus()
        etContent.isCursorVisible = false
        showEmptyState()
        // The receiver is kept in a field so onDestroy can unregister it.
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!NetworkTypeUtil.isNetworkAvailable()) {
                    asrReady = false
                    if (!connectionOk) {
                        showNetworkError()
                    }
                } else {
                    connectionOk = true
                    asrReady = true
                }
            }
        }
        networkReceiver?.let {
            CommonUtils.registerNetworkReceiver(context, it)
        }
    }


    private fun onBackClicked(view: View) {
        this.onBackPressed()
    }

    private fun onLangClicked(view: View) {
        moreDialogLazy.show()

    }

    /**
     * Press position in llInput's parent coordinates, used as the origin of the wave expand and
     * collapse in setRecordingPanelShown.
     */
    private var touchX = 0f
    private var touchY = 0f

    /**
     * Returns true for every event so the bar keeps receiving the touch stream; without that
     * ACTION_UP would not arrive and recognition would never be told to stop.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Adds the bar's left and top offsets so the point is relative to the parent; a
                // touch at x=30 on a bar with left=16 gives 46.
                touchX = motionEvent.x + llInput.left
                touchY = motionEvent.y + llInput.top
                startVoiceInput(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                quickPresenter.stopVoiceToText()
            }
        }
        true
    }

    /**
     * With the record permission granted, it moves focus to the content field and, when
     * isStartVoice is true, puts the caret at the end (keyboard hidden) and starts recognition
     * unless the network was last seen as down. Without the permission it shows an explanation
     * dialog whose button requests it under code 104.
     */
    private fun startVoiceInput(isStartVoice: Boolean) {

        if (EasyPermissions.hasPermissions(context, "android.permission.RECORD_AUDIO")) {
            if (!etContent.hasFocus() || !isKeyboardShown) {
                etContent.requestFocus()
                etContent.isCursorVisible = false
            }
            //处理语音输入过程中
            if (isStartVoice) {
                // With the keyboard hidden, dictation is appended at the end of the text; with it
                // shown, the user's current caret position is kept.
                if (!isKeyboardShown) {
                    etContent.isCursorVisible = false
                    etContent.setSelection(getContentText().length)
                } else {
                    etContent.requestFocus()
                }

                if (!asrReady) {
                    showNetworkError()
                    return
                }
                quickPresenter.startVoiceToText()
            }
        } else {
            val dialogBuilder = PermissionApplyDialog(context, 104).setTitleRes(StringResources.per_quick_voice_microphone_title)
                    .setContentRes(StringResources.per_quick_voice_microphone_desc)
            dialogBuilder.nextListener = View.OnClickListener { requestRecordPermission(it) }
            dialogBuilder.show()
        }
    }


    // Item ids match the export menu built in updateEntity
    private fun onMoreItemSelected(bean: VoiceQuickEntity, result: String, item: IconItem):Boolean {
        when (item.id) {
            264 -> {
                CommonUtils.copyToClipboard(context, result)
                ToastUtil.showToast("内容已复制到剪切板")
            }
            265 -> {
                val path = FileUtils.writeTextFile(
                    CommonUtils.sanitizeFileName(etRecordTitle.text.toString()),
                    result
                )
                // replaceText ignores the title and shares the file only if the write produced an
                // existing file.
                replaceText("以 TXT 形式导出", path)
            }
            266 -> {
                showLoadingMessage("正在生成word文件")
                val path = AudioPaths.getWordDir() + CommonUtils.sanitizeFileName(bean.voiceName) + ".docx"
                quickPresenter.exportWord(bean, path, false)
            }
            267 -> {
                // Any earlier dialog is dismissed and released before a new one replaces it, so
                // only one email dialog is live at a time.
                exportDialog?.let {
                    if (it.isShowing()) {
                        it.dismiss()
                    }
                    it.release()
                }
                exportDialog = ShareEmailDialog(this@VoiceQuickInputActivity,
                    { search -> loadShareKey(search) }, { emails -> sendEmail(bean, emails) })
                exportDialog?.show()
                // Contacts load after the dialog is shown; success fills the dialog list, failure
                // shows a toast.
                quickPresenter.loadAllContacts(
                    { contacts -> updateShareEmails(contacts) },
                    { error -> showMessage(error) })
            }
            268 -> {
                showLoadingMessage("正在生成word文件")
                val path = AudioPaths.getWordDir() + CommonUtils.sanitizeFileName(bean.voiceName) + ".docx"
                quickPresenter.exportWord(bean, path, true)

            }
        }

        return true
    }

    private fun onCompleteClicked(view: View) {
        CommonUtils.hideKeyboard(
            this,
            etContent
        )
    }

    private fun onWithdrawClicked(view: View) {
        quickPresenter.undoHistory()
    }

    override fun getVibrator(): Vibrator {
        return vibrator
    }

    /**
     * Starts the wave expand (recording on) or collapse (recording off) from the press point, then
     * swaps the bottom panels 450 ms later. lastToggleTime becomes now plus twice the duration,
     * e.g. started at 10000 ms it becomes 10900 ms, and getDuration returns that value.
     */
    override fun setRecordingPanelShown(enabled: Boolean) {
        val startColor = ContextCompat.getColor(context, R.color.color_F7F7F7)
        val endColor = ContextCompat.getColor(context, R.color.color_gray_divider_de)
        tv_wave.waveDrawable.setCenter(touchX, touchY)
        if (enabled) {
            tvInput.visibility = View.INVISIBLE
            tv_wave.waveDrawable.setColors(
                startColor,
                endColor
            )
            tv_wave.waveDrawable.expand()
        } else {
            tvInput.visibility = View.VISIBLE
            tv_wave.waveDrawable.setColors(
                endColor,
                startColor
            )
            tv_wave.waveDrawable.collapse()
        }

        val duration = 450L
        val startTime = System.currentTimeMillis()
        val endTime = startTime + duration + duration
        lastToggleTime = endTime
        Handler().postDelayed(Runnable { animateSwitchPanels(enabled) }, duration)
    }

    override fun getDuration(): Long {
        return lastToggleTime
    }

    override fun getContainer(): LinearLayout {
        return llInput
    }

    fun getInputHintView(): TextView {
        return tvInput
    }

    private fun showMessage(error: String?) {
        ToastUtil.showToast(error)
    }

    /**
     * Cross-fades the two bottom panels over 450 ms. With enabled true the recording panel
     * rl_recording fades in and llBottom fades out; otherwise the reverse. The panel that fades
     * out is set to GONE when its animation ends.
     */
    private fun animateSwitchPanels(enabled: Boolean) {
        tv_loose_the_end.visibility = if (enabled) View.VISIBLE else View.GONE

        val hiddenContainer =
            if (enabled) findViewById<View>(R.id.rl_recording)!! else findViewById<View>(R.id.llBottom)!!
        val visibleContainer =
            if (enabled) findViewById<View>(R.id.llBottom)!! else findViewById<View>(R.id.rl_recording)!!
        hiddenContainer.alpha = 0f
        hiddenContainer.visibility = View.VISIBLE
        hiddenContainer.animate().alpha(1f).setDuration(450).setListener(null)
        visibleContainer.animate().alpha(0f)
            .setDuration(450).setListener(
                object : AnimatorListenerAdapter() {
                    /**
                     * {@inheritDoc}
                     */
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // When leaving recording, llBottom is forced back to full opacity and
                        // visible, in case an earlier fade-out left it hidden or transparent.
                        if (!enabled) {
                            findViewById<View>(R.id.llBottom)!!.alpha = 1f
                            findViewById<View>(R.id.llBottom)!!.visibility = View.VISIBLE
                        }
                        visibleContainer.visibility = View.GONE
                    }
                }
            )
    }

    /**
     * Export first needs storage permission; without it a dialog asks for it under code 102, and
     * onPermissionsGranted resumes the export.
     */
    private fun onExportClicked(view: View) {
        if (EasyPermissions.hasPermissions(context, *BaseActivity2.STORAGE_PERMISSION)) {
            retryExport()
        } else {
            val dialogBuilder = PermissionApplyDialog(context, 102).setTitleRes(StringResources.permission_request_sdcard)
                    .setContentRes(StringResources.permission_person_sdcard)
            dialogBuilder.nextListener = View.OnClickListener { requestSdcardPermission(it) }
            dialogBuilder.show()
        }
    }

    /**
     * Export always saves the note first; the menu is opened from updateEntity once exportPending
     * has survived saveRecord.
     */
    private fun retryExport() {
        exportPending = true
        saveRecord()
    }
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only the storage code resumes export, and only after rechecking that every storage
        // permission is now granted.
        if (requestCode == 102) {
            if (EasyPermissions.hasPermissions(context, *BaseActivity2.STORAGE_PERMISSION)) {
                retryExport()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a denied microphone request (code 104) is forwarded to
        // requestPermissionsOrSettings.
        if (requestCode == 104) {
            requestPermissionsOrSettings(this@VoiceQuickInputActivity, perms)
        }
    }

    /**
     * Compares the visible window height with the first measured height. Example: first height
     * 2000 px, now 1400 px gives keyboardHeight 600, above 200, so the keyboard counts as shown.
     * It counts as hidden only when the height returns exactly to the first value, so small
     * changes neither show nor hide it.
     */
    private fun checkKeyboardVisibility(rootView: View) {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        if (initialWindowHeight == 0) {
            initialWindowHeight = rect.height()
        }

        keyboardHeight = initialWindowHeight - rect.height()

        if (keyboardHeight > keyboardThreshold) {
            if (!isKeyboardShown) {
                isKeyboardShown = true
                // The title takes edit mode only when it holds focus; otherwise content mode is
                // entered if the content field can take focus.
                if (etRecordTitle.isFocused) {
                    enterTitleEditMode()
                } else if (etContent.isFocusable) {
                    enterContentEditMode()
                }
            }
        } else {
            if (initialWindowHeight == rect.height() && isKeyboardShown) {
                isKeyboardShown = false
                enterIdleEditMode()
            }
        }
    }

    /**
     * Title editing shows only the title caret, clears the undo history and hides the complete
     * button, so undo never spans a title edit.
     */
    private fun enterTitleEditMode() {
        etRecordTitle.isCursorVisible = true
        etContent.isCursorVisible = false
        etRecordTitle.setSelection(etRecordTitle.length())
        quickPresenter.clearHistory()
        tvComplete.visibility = View.INVISIBLE
    }

    /**
     * Idle mode hides the content caret, disables undo, moves the caret to the end and clears
     * history, so each keyboard session starts with an empty undo stack.
     */
    private fun enterIdleEditMode() {
        etContent.isCursorVisible = false
        setRecording(false)
        cachedContent = ""
        etContent.setSelection(getContentText().length)
        quickPresenter.clearHistory()
        tvComplete.visibility = View.INVISIBLE
    }

    /**
     * Undo is enabled only when the presenter already holds history entries.
     */
    private fun enterContentEditMode() {
        etRecordTitle.isCursorVisible = false
        if (!isKeyboardShown) {
            quickPresenter.clearHistory()
        }
        etContent.isCursorVisible = true
        setRecording(quickPresenter.mHistory.isNotEmpty())
        tvComplete.visibility = View.VISIBLE
    }

    /**
     * The complete button is enabled only when its label is "完成" and the content is non-empty
     * after trimming; any other label keeps it disabled.
     */
    override fun showEmptyState() {
        val content = etContent.getContent().trim()
        if (tvComplete.text.toString() == "完成" && content.isNotEmpty()) {
            tvComplete.isEnabled = true
            tvComplete.setTextColor(
                ContextCompat.getColor(context, R.color.color_voice_edit_content_control_btn)
            )
        } else {
            tvComplete.isEnabled = false
            tvComplete.setTextColor(
                ContextCompat.getColor(context, R.color.color_voice_edit_content_control_btn_disable)
            )
        }
    }

    /**
     * Despite its name this only toggles the undo button's enabled state and its colour.
     */
    override fun setRecording(recording: Boolean) {
        tvWithdraw.isEnabled = recording
        tvWithdraw.setTextColor(
            ContextCompat.getColor(
                this@VoiceQuickInputActivity,
                if (recording)
                    R.color.color_voice_edit_content_control_btn
                else
                    R.color.color_voice_edit_content_control_btn_disable
            )
        )
    }

    /**
     * The toast offset is keyboard height plus navigation bar height plus 105 dp, so it sits above
     * the keyboard when one is open and above the bottom bar otherwise.
     */
    fun showNetworkError() {
        val networkToast = Toast.makeText(hostActivity, "当前网络异常,请检查后重试", Toast.LENGTH_SHORT)
        networkToast.setGravity(
            Gravity.BOTTOM,
            0,
            keyboardHeight + AsrHelper.getNavigationBarHeight(context) + DisplayUtils.dpToPxRounded(
                105f
            )
        )
        networkToast.show()
    }

    /**
     * Stores the language code used later by saveRecord and shows the label followed by ">".
     */
    override fun appendText(language: String, data: String) {
        languageCode = language
        tvLang.text = "$data>"
    }

    override fun refresh() {
        etContent.setTextColor(ContextCompat.getColor(context, R.color.color_voice_input_content))
    }

    /**
     * Clears the recognizer listener before stopping it, then unregisters the network receiver and
     * releases any email dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        AsrManager.setListener(null)
        AsrManager.stop()
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver)
        }

        if (exportDialog != null) {
            if (exportDialog!!.isShowing()) {
                exportDialog!!.dismiss()
            }
            exportDialog!!.release()
        }
    }

    override fun hidePanel() {
        super.hidePanel()

    }

    override fun showQuickEntity(entity: VoiceQuickEntity) {
    }

    override fun setHint(time: String) {
        llLastUpdateTime.visibility = View.VISIBLE
        tvLastUpdateTime.text = time
    }

    /**
     * Shows a short toast reading that the speech was too short; the offset includes keyboard and
     * navigation bar height only while the keyboard is shown.
     */
    override fun startRecording() {
        if (isKeyboardShown) {
            val keyboardToast = Toast.makeText(hostActivity, "说话时间太短!", Toast.LENGTH_SHORT)
            keyboardToast.setGravity(
                Gravity.BOTTOM,
                0,
                keyboardHeight + AsrHelper.getNavigationBarHeight(context) + DisplayUtils.dpToPxRounded(
                    105f
                )
            )
            keyboardToast.show()
        } else {
            val toast = Toast.makeText(hostActivity, "说话时间太短!", Toast.LENGTH_SHORT)
            toast.setGravity(
                Gravity.BOTTOM,
                0,
                DisplayUtils.dpToPxRounded(105f)
            )
            toast.show()
        }

    }

    override fun initPage() {

    }

    private fun requestRecordPermission(button: View) {
        TrackUtils.track(StringResources.record_audio)
        PermissionHelper.requestPermissions(this@VoiceQuickInputActivity, 104, "android.permission.RECORD_AUDIO")
    }

    private fun requestSdcardPermission(button: View) {
        TrackUtils.track(StringResources.sdcard)
        PermissionHelper.requestPermissions(this@VoiceQuickInputActivity, 102, *BaseActivity2.STORAGE_PERMISSION)
    }

    /**
     * A cursor of -1 means there is no new text to show and leaves the field untouched; otherwise
     * the text is replaced, the caret moved to cursor and the waiting mark drawn there.
     */
    override fun setSpannableText(builder: SpannableStringBuilder, cursor: Int) {
        if (cursor == -1) {
            return
        }
        etContent.setText(builder)
        etContent.setSelection(cursor)
        etContent.showWaiting(cursor)
    }

    /**
     * {@inheritDoc}
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Typed text is pushed to the presenter cache only while the keyboard is up and
        // recognition is not running.
        if (isKeyboardShown && !quickPresenter.isRecording) {
            quickPresenter.setCacheResult(s.toString())
        }

    }

    /**
     * {@inheritDoc}
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Snapshots the text and caret before each edit so undo can return to them; changes made
        // while recording are not recorded.
        if (!ignoreTextChange && !quickPresenter.isRecording) {
            quickPresenter.addHistory(etContent.selectionStart, etContent.text.toString())
        }

        // Cleared on every call, so the flag suppresses exactly one text change: the one that
        // restoreHistory triggers.
        ignoreTextChange = false
    }

    /**
     * {@inheritDoc}
     */
    override fun afterTextChanged(s: Editable?) {

        showEmptyState()
    }

    override fun showLoadError(msg: String) {
    }

    /**
     * During recognition the content area is disabled and the mask shown; isSuccess decides
     * whether the waiting mark is drawn at the selection end or removed.
     */
    override fun showResult(
        isRecording: Boolean,
        recordingStr: String,
        stopRecordingStr: String,
        isSuccess: Boolean
    ) {
        if (isRecording) {
            llContent.setEnable(false)
            tvInput.text = recordingStr
            mask_view.visibility = View.VISIBLE
        } else {
            llContent.setEnable(true)
            tvInput.text = stopRecordingStr
            mask_view.visibility = View.GONE
        }
        if (isSuccess) {
            etContent.showWaiting(etContent.selectionEnd)
        } else {
            etContent.cancelWaiting()
        }
    }

    override fun getEditText(): ActionEditText2 {
        return etContent
    }

    override fun getPrimaryTextView(): TextView {
        return tvComplete
    }



    override fun getSecondaryTextView(): TextView {
        return etRecordTitle
    }

    override fun getTertiaryTextView(): TextView {
        return tv_loose_the_end
    }

    /**
     * Returns ActionEditText2's getContent, which saveRecord, showEmptyState and the export menu
     * all use as the note body.
     */
    override fun getContentText(): String {
        return etContent.getContent()
    }


    /**
     * {@inheritDoc}
     */
    override fun restoreHistory(operation: HistoryOperation) {
        ignoreTextChange = true
        etContent.setText(operation.content)
        etContent.setSelection(operation.cursorIndex)
    }

    /**
     * {@inheritDoc}
     */
    override fun getState() :Int{
        // Returns the content caret's selection start.
        return etContent.selectionStart
    }

    /**
     * {@inheritDoc}
     */
    override fun showToast(msg: String) {
        // Clears exportPending and, when the user is leaving, closes the screen; it shows no
        // message.
        if (exportPending) {
            exportPending = false
        }
        if (pendingFinish) {
            finish()
        }
    }

    /**
     * Focus loss from either field drops back to idle mode, even when focus moves straight to the
     * other field before the gain arrives.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (v.id == R.id.etRecordTitle) {
                enterTitleEditMode()
            } else if (v.id == R.id.etContent) {
                enterContentEditMode()
            }
        } else {
            enterIdleEditMode()
        }
    }

    /**
     * Copies language, title and text into the presenter's entity, then submits it through
     * ApiClient with SaveRecordCallback. The language maps as "cn" to 1, "en" to 2 and anything
     * else, empty included, to 3. contents holds the text split on "\n", so "a\nb" gives two
     * entries.
     */
    private fun saveRecord() {
        val entity = quickPresenter.getEntity()
        entity.lan = if (languageCode == "cn") 1 else if (languageCode == "en") 2 else 3
        entity.voiceName = etRecordTitle.text.toString()
        val contentList = getContentText().split("\n")
        entity.contents = contentList
        entity.content = getContentText()
        // When leaving with empty text and a title equal to the generated name or left blank, the
        // screen closes without saving.
        if (pendingFinish && getContentText().trim().isEmpty() && quickPresenter.generatedName == etRecordTitle.text.toString()) {
            finish()
            return
        }

        if (pendingFinish && getContentText().trim().isEmpty() && etRecordTitle.text.toString().isEmpty()) {
            finish()
            return
        }

        // Export of empty text stops here with a toast and clears exportPending, so no save
        // request is sent.
        if (exportPending && getContentText().trim().isEmpty()) {
            ToastUtil.showToast("文本为空，不可导出")
            exportPending = false
            return
        }
        // A blank title falls back to the presenter's voiceName before submitting.
        if (entity.voiceName.isEmpty()) {
            entity.voiceName = quickPresenter.voiceName
        }
        ApiClient.submitQuickVoice(entity, SaveRecordCallback(quickPresenter, entity))
    }


    /**
     * Back never closes the screen directly: it marks pendingFinish and saves, and the save
     * outcome path closes the activity.
     */
    override fun onBackPressed() {
        pendingFinish = true
        CommonUtils.hideKeyboard(
            this@VoiceQuickInputActivity,
            etContent
        )
        saveRecord()
    }


    /**
     * If an export was pending and the presenter's entity has an id, builds the export menu from
     * the presenter's entity and current text, not from the parameter. Items are added in the
     * order 268 (one specific package name only), 267 (if email export is enabled), 266, 265, 264.
     * Then closes the screen if back was pressed.
     */
    override fun updateEntity(entity: VoiceQuickEntity) {
        if (exportPending) {
            exportPending = false
            if (quickPresenter.getEntity().id != null) {
                val entity = quickPresenter.getEntity()
                val content = getContentText().trim()
                if (content.isEmpty()) {
                    ToastUtil.showToast("文本为空，不可导出")
                } else {
                    val items = ArrayList<IconItem>()
                    if(packageName == "com.mobile.moanew") {
                        items.add(IconItem(268, CommonUtils.getContactLabel()))
                    }
                    if(CommonUtils.isEmailExportEnabled()) {
                        items.add(IconItem(267, "邮件导出"))
                    }
                    items.add(IconItem(266, "Word导出"))
                    items.add(IconItem(265, "TXT导出"))
                    items.add(IconItem(264, "复制文本"))
                    val dialog = CircularSelectDialog(this, items)
                    dialog.selectListener = CircularSelectDialog.SelectionFilter { item->
                        onMoreItemSelected(entity, content, item)
                    }
                    dialog.show()
                }
            }
        }
        if (pendingFinish) {
            finish()
        }
    }

    /**
     * Shows the dialog spinner, then searches contacts; results are returned together with the key
     * they answer.
     */
    private fun loadShareKey(key: String) {
        exportDialog?.showLoading()
        quickPresenter.searchContacts(
            key,
            { seqList ->
                updateShareList(
                    key,
                    seqList
                )
            },
            { error -> showShareError(error) })
    }

    /**
     * Builds a share request of source type 3 and type 1 for this note's id and the selected
     * emails; success marks sent results in the dialog, failure shows the error there.
     */
    private fun sendEmail(entity: VoiceQuickEntity, emails: List<ShareWithEmail.SharewithDto>) {
        val share = ShareWithEmail()
        share.shareName = CommonUtils.getShareName()
        share.sourceDataType = 3
        val key = String.format("%s%s", AstResultActivity.filterKeyPrefix, entity.id)
        ConfigStore.get(key, false) as Boolean
        share.type = 1
        share.sourceDataId = entity.id.toString()
        share.userId = CommonUtils.getUserId()
        share.details = emails
        quickPresenter.shareEmails(
            share,
            { data -> updateEmailList(data) },
            { error -> showShareStatus(error) })
    }

    private fun showShareError(error: String?) {
        exportDialog?.onLoadFailed(error)
    }


    private fun updateShareEmails(data: List<ContactUserEntity>) {
        exportDialog?.addContacts(data)
    }

    private fun showShareStatus(data: String?) {
        exportDialog?.onSendFailed(data)
    }

    private fun updateShareList(searchKey: String, data: List<ContactUserEntity>) {
        exportDialog?.onSearchResult(data, searchKey)
    }

    private fun updateEmailList(data: List<ShareWithEmail.SharewithDto>) {
        exportDialog?.markSentResults(data)
    }
    override fun replaceText(title: String, path: String) {
        if(!TextUtils.isEmpty(path) && File(path).isFile) {
            CommonUtils.shareFiles(this, listOf(File(path)))
        } else {
            ToastUtil.showToast( "文件不存在")
        }
    }

    override fun getCommonLayoutId(): Int {
        return R.layout.activity_voice_quick_input
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun clearInput() {
        super.clearInput()
    }

    override fun setSubtitle(imagePath: String) {
        CommonUtils.reserved()
    }

    /**
     * The flag passed in is stored as connectionOk, which decides whether a lost network triggers
     * the error toast.
     */
    override fun setLoading(loading: Boolean) {
        connectionOk = loading
    }

    override fun createPresenter(): VoiceQuickPresenter {
        return VoiceQuickPresenter(this)
    }

    // 内部类 LanguageSelectListener
    private class LanguageSelectListener(private val activity: VoiceQuickInputActivity) : LanguageSelectDialog.LanguageSelectListener {
        override fun onChineseSelected() {
            activity.quickPresenter.setLanguage("cn")
        }

        override fun onEnglishSelected() {
            activity.quickPresenter.setLanguage("en")
        }
    }

    /**
     * Resets the shared AsrManager before launching; data goes into the intent under "KEY_DATA"
     * only when non-null, for the presenter's init(intent).
     */
    companion object{
        @JvmStatic
        fun start(context: Context, data: String?) {
            AsrManager.setCallback(null)
            AsrManager.reset()
            val intent = Intent(context, VoiceQuickInputActivity::class.java)
            if(data != null) {
                intent.putExtra("KEY_DATA", data)
            }
            context.startActivity(intent)

        }
    }
}
