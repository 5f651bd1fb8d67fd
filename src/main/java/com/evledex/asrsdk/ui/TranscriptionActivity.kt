/*
 * Hosts two transcription pages, a real-time page and a recording page, in a tab pager that shares
 * a single custom title bar and rename button. initPage builds both fragments and passes an
 * autoRecord flag only to the page chosen by the intent's "position" extra, and onNewIntent and
 * the EventBus Counter event can switch pages later. Phone call states, back presses,
 * overlay-permission results and lifecycle callbacks registered on the Application all act on
 * whichever page is current, or on the float window. The static companion fields keep the live
 * instance, the most recently started activity and a foreground flag for other code to read.
 */
package com.evledex.asrsdk.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import ixbevio.AiPlatformConfig
import ixbevio.AppContext
import ixbevio.AppContextHolder
import ixbevio.AppPopupType
import ixbevio.AsrRecordRepository
import ixbevio.AlertConfigObserver
import ixbevio.AudioRecordSyncPresenter
import ixbevio.PopupInfoObserver
import ixbevio.PopupReportObserver
import ixbevio.BasePresenter
import ixbevio.BaseTitleActivity
import ixbevio.CommonUtils
import ixbevio.Counter
import ixbevio.DisplayUtils
import ixbevio.InputDialog
import ixbevio.PopupDialog
import ixbevio.PopupEvent
import ixbevio.RealtimeTranscribeFragment
import ixbevio.RecordApiHelper
import ixbevio.StayToastPopup
import ixbevio.TabPagerAdapter
import ixbevio.ToastUtil

import audio.recorder.core.manager.AudioRecorder

import com.evledex.asrsdk.R
import com.flyco.tablayout.SlidingTabLayout
import com.evledex.asrsdk.bean.PopupInfoRequest
import com.evledex.asrsdk.bean.ast.PopupInfoEntity
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest
import com.evledex.asrsdk.utils.AstLauncher
import com.evledex.asrsdk.utils.ast.FloatWindowManager
import com.evledex.asrsdk.widget.AstViewPager
import com.zlw.main.recorderlib.recorder.RecordHelper

import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

/**
 * 语音转文字页面入口（实时转写/录音转写）
 */
class TranscriptionActivity : BaseTitleActivity<AudioRecordSyncPresenter>(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * The real-time page, which is index 0 in fragments.
     */
    private var recordFragment: RealtimeTranscribeFragment? = null
    /**
     * The second pager page, which is index 1 in fragments; canStartRecording and onBackPressed
     * compare its state with the real-time page.
     */
    private var fileFragment: AppContext? = null
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: AstViewPager
    /**
     * The list order defines the page indices that pauseCurrentPage, renameRecording, switchToPage
     * and the call listener resolve through viewPager.currentItem.
     */
    private lateinit var fragments: MutableList<Fragment>
    private lateinit var pagerAdapter: TabPagerAdapter

    private lateinit var activityManager: ActivityManager
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var popupDialog: PopupDialog? = null

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    @JvmField
    var isPopupShown = false
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only request code 105 is handled, by passing the denied permissions to
        // requestPermissionsOrSettings; denials for any other code are ignored.
        if (requestCode == 105) {
            requestPermissionsOrSettings(this, perms)
        }
    }

    /**
     * Reacts to call-state changes: going off-hook while recording calls resumeFromUi or
     * onRecordToggled on the current page, and returning to idle calls pauseCurrentPage, but only
     * after such an off-hook interruption. RINGING does nothing.
     */
    private var phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        // Links the two call states, so that IDLE acts only when OFFHOOK handling has run since
        // the last IDLE.
        private var pausedByCall = false
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {}
                TelephonyManager.CALL_STATE_OFFHOOK -> if (AudioRecorder.getInstance().state === RecordHelper.RecordState.RECORDING) {
                    val currentItem = viewPager!!.currentItem
                    if (fragments!![currentItem] is RealtimeTranscribeFragment) {
                        (fragments!![currentItem] as RealtimeTranscribeFragment).resumeFromUi()
                    } else if (fragments!![currentItem] is AppContext) {
                        (fragments!![currentItem] as AppContext).onRecordToggled()
                    }
                    // This is set only when the recorder was RECORDING at off-hook, so a call
                    // taken while not recording leaves IDLE with nothing to do.
                    pausedByCall = true
                }
                // The flag is cleared before the recorder state is checked, so one call triggers
                // at most one delayed pauseCurrentPage.
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (pausedByCall) {
                        pausedByCall = false
                        if (AudioRecorder.getInstance()
                                .state === RecordHelper.RecordState.PAUSE
                        ) { // 通话结束后延迟 1s 继续录音
                            // With a root view, the call runs 1000 ms after the call ends; without
                            // one it runs immediately.
                            if (contentRoot != null) {
                                contentRoot!!.postDelayed(object : Runnable {
                                    override fun run() {
                                        pauseCurrentPage()
                                    }
                                }, 1000)
                            } else {
                                pauseCurrentPage()
                            }
                        }
                    }
                }
            }
        }
    }


    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun findView(view: View?) {
        super.findView(view)
        tabLayout = findViewById<SlidingTabLayout>(R.id.tab_layout)!!
        viewPager = findViewById<AstViewPager>(R.id.view_pager)!!
    }

    @JvmField
    var position = 0

    override fun getLayoutId() = 0

    override fun getCommonLayoutId() = R.layout.activity_ast
    override fun createPresenter(): AudioRecordSyncPresenter {
        return AudioRecordSyncPresenter(this)
    }

    /**
     * Preloads the platform config and syncs all records, then requests the default alert config;
     * AlertConfigObserver receives the response and is bound to this activity's presenter.
     */
    private fun loadPopupInfo() {
        val syncPresenter = presenter as AudioRecordSyncPresenter
        AiPlatformConfig.preloadConfig()
        AudioRecordSyncPresenter.syncAll()
        RecordApiHelper.fetchDefault(AlertConfigObserver(syncPresenter))
    }

    private var namePopup: StayToastPopup? = null
    /**
     * Builds the title bar, both fragments, the adapter and tabs, and the page listeners, then
     * registers the call listener and finally applies the intent's page index.
     */
    override fun initPage() {
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title, null, false)
        // Index 0 places the inflated title bar above whatever contentRoot already holds,
        // stretched to full width.
        contentRoot!!.addView(titleLayout, 0, lp)
        titleView = titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack)
        renameButton = titleLayout.findViewById<View>(R.id.bt_rename)!!
        // Adjusts the title's right margin whenever the rename button's visibility changes; see
        // TitleMarginListener.
        renameButton.getViewTreeObserver().addOnGlobalLayoutListener(TitleMarginListener())
        rightConfirmView = titleLayout.findViewById(R.id.tvRightConfirm)
        renameButton.setOnClickListener(this);
        renameButton.visibility = View.GONE;
        backView.setOnClickListener(this)
        rightConfirmView.visibility = View.GONE;

        // This reads the field, not the intent; applyIntentPosition at the end of this method is
        // what assigns the field from the intent.
        if (position == 0) {
            setTitle("实时转写")
        } else {
            setTitle("录音转写")
        }

        // Posting defers the network and config work until initPage has returned and the pager is
        // set up.
        contentRoot.post { loadPopupInfo() }
        fragments = ArrayList()
        recordFragment = RealtimeTranscribeFragment()
        // 复用标题栏给实时转写页面
        recordFragment!!.titleView = titleView
        recordFragment!!.saveBar = renameButton
        val bundle1 = Bundle()
        // The local variable shadows the field; for example, an intent with position 1 gives only
        // the second page's bundle autoRecord=true.
        val position = intent.getIntExtra("position", 0)
        if (position == 0) {
            bundle1.putBoolean("autoRecord", true)
        }
        recordFragment!!.arguments = bundle1
        fragments.add(recordFragment!!)

        val bundle2 = Bundle()
        if (position == 1) {
            bundle2.putBoolean("autoRecord", true)
        }
        fileFragment = AppContext()
        // Both fragments write into the same titleView and renameButton, so onPageSelected must
        // restore the title and button for the page being shown.
        fileFragment!!.titleView = titleView
        fileFragment!!.saveBar = renameButton
        // 绑定fragment复用起来的录音标题栏
        fileFragment!!.arguments = bundle2
        fragments.add((fileFragment)!!)

        // The fragments list is passed as it stands, so its order is the tab order matching
        // tabTitleArray.
        pagerAdapter = TabPagerAdapter(
            supportFragmentManager,
            fragments
        )
        viewPager.setAdapter(pagerAdapter)
        val tabTitleArray = arrayOf("实时转写", "录音转写")
        tabLayout.setViewPager(viewPager, tabTitleArray)


        // Returns true for every target; before selecting page 1 it calls resetSearch on the
        // real-time fragment.
        viewPager.setCurrentItemListener(object : AstViewPager.CurrentItemListener {
            override fun onItemSelected(position: Int): Boolean {
                if (position == 1) {
                    recordFragment?.resetSearch()
                }
                return true
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Restores the shared title: page 0 shows recordTitle when
            // RealtimeTranscribeFragment.currentFileId is set, and page 1 shows voiceName when it
            // is non-null; otherwise the tab's default name appears and rename is hidden. For
            // example, a voiceName of "a" on page 1 gives the title "a" with rename visible.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    if (RealtimeTranscribeFragment.currentFileId != null) {
                        titleView.setText(recordFragment!!.recordTitle)
                        renameButton.visibility = View.VISIBLE;
                    } else {
                        titleView.setText("实时转写")
                        renameButton.visibility = View.GONE;
                    }
                } else if (position == 1) {
                    if (fileFragment!!.voiceName != null) {
                        titleView.setText(fileFragment!!.voiceName)
                        renameButton.visibility = View.VISIBLE;
                    } else {
                        titleView.setText("录音转写")
                        renameButton.visibility = View.GONE;
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // onDestroy unregisters this with LISTEN_NONE.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        applyIntentPosition(intent)
    }

    /**
     * Used by both initPage and onNewIntent, so the page index stays in step with the latest
     * intent; a missing extra defaults to page 0.
     */
    private fun applyIntentPosition(intent: Intent) {
        val target = intent.getIntExtra("position", 0)
        position = target
        viewPager.currentItem = target
    }

    /**
     * The method to call depends on the current fragment's runtime type: stopRecording on the
     * real-time page, onRecordClicked on the other.
     */
    fun pauseCurrentPage() {
        val currentItem = viewPager!!.currentItem
        if (fragments!![currentItem] is RealtimeTranscribeFragment) {
            (fragments!![currentItem] as RealtimeTranscribeFragment).stopRecording()
        } else if (fragments!![currentItem] is AppContext) {
            (fragments!![currentItem] as AppContext).onRecordClicked()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 998 is the request code used by ensureOverlayPermission; if overlays are still
        // disallowed on M and later it only shows a toast, otherwise it moves tasks.
        if (requestCode == 998) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                ToastUtil.showToast("请先允许悬浮窗权限")
                return
            }
            bringTaskToFront()
        }
    }

    /**
     * true goes through the overlay-permission check before moving tasks; false moves tasks
     * straight away.
     */
    fun handleOverlayPermission(granted: Boolean) {
        if (granted) {
            ensureOverlayPermission()
        } else {
            bringTaskToFront()
        }
    }

    /**
     * Does nothing unless both fragments exist; on page 0 an empty transcript skips the exit
     * confirmation and goes straight to task switching.
     */
    override fun onBackPressed() {
        if (recordFragment != null && fileFragment != null) {
            if (position == 0) {
                if (!RealtimeTranscribeFragment.isTranscriptEmpty()) {
                    recordFragment!!.confirmExit()
                } else {
                    handleOverlayPermission(false)
                }
            } else {
                fileFragment!!.confirmExit()
            }
        }
        // Runs on every branch, including when a confirmation dialog was only shown.
        isForeground = false
    }


    /**
     * Sends this task to the back, then brings forward the first other task of the same package
     * that is listed; if none is found, only the move to the back happens.
     */
    private fun bringTaskToFront() {
        moveTaskToBack(true)
        // At most 30 tasks are examined.
        val tasks = activityManager.getRunningTasks(30)
        for (task in tasks) {
            if (task.topActivity!!.packageName == this.packageName && task.id != this.taskId) {
                activityManager.moveTaskToFront(task.id, 0)
                return
            }
        }
    }

    /**
     * Opens the system overlay settings for this package only when SYSTEM_ALERT_WINDOW is not held
     * and, on M or later, drawing overlays is not allowed; every other case moves tasks directly.
     */
    private fun ensureOverlayPermission() {
        if (!EasyPermissions.hasPermissions(
                this,
                "android.permission.SYSTEM_ALERT_WINDOW"
            )
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                intent.data = Uri.parse(
                    "package:" + AppContextHolder.getContext()
                        .getPackageName()
                )
                startActivityForResult(intent, 998)
            } else {
                bringTaskToFront()
            }
        } else {
            bringTaskToFront()
        }
    }

    /**
     * Each stop of this activity also sends its task to the back.
     */
    override fun onStop() {
        super.onStop()
        moveTaskToBack(true)
    }

    /**
     * Marks the activity as foreground, then shows or dismisses the float window. While
     * FloatWindowManager reports recording, the window is dismissed if the page given by position
     * has a currentFileId and shown otherwise; when not recording it is always dismissed.
     */
    override fun onResume() {
        super.onResume()
        isForeground = true
        if (FloatWindowManager.getInstance().isRecording) {
            if (position == 0) {
                if (RealtimeTranscribeFragment.currentFileId != null) {
                    FloatWindowManager.getInstance().dismiss()
                } else {
                    FloatWindowManager.getInstance().showWindow()
                }
            } else {
                if (AppContext.currentFileId != null) {
                    FloatWindowManager.getInstance().dismiss()
                } else {
                    FloatWindowManager.getInstance().showWindow()
                }
            }
        } else {
            FloatWindowManager.getInstance().dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Skips the popup query while a popup is already visible, so returning to the activity
        // does not stack requests.
        if (popupDialog != null && popupDialog!!.isShowing) {
            return
        }

        val request  = PopupInfoRequest()
        request.event = AppPopupType.APP_POPUP_ZYYZL_INDEX.key
        val syncPresenter = presenter as AudioRecordSyncPresenter
        RecordApiHelper.reportPopupInfo(request,PopupInfoObserver(syncPresenter,request))

    }

    /**
     * Creates a new dialog on every call and replaces popupDialog, which onStart checks; the
     * listener is an empty subclass.
     */
    fun showPopupDialog(data: PopupInfoEntity, event: String) {
        popupDialog = PopupDialog(context, data, "你说我记", "voice", event)
        popupDialog!!.listener = object : PopupDialog.PopupListener() {}

        if (!popupDialog!!.isShowing) {
            popupDialog!!.show()
        }
    }

    /**
     * Reports an open event for the given popup config id; PopupReportObserver receives the
     * response with the same data and request.
     */
    fun reportPopupOpen(data: PopupInfoEntity, event: String) {
        val popupInfoRequest  = ReportPopupRecordRequest()
        popupInfoRequest.event = event
        popupInfoRequest.sonEvent = PopupEvent.APP_POPUP_OPEN.value
        popupInfoRequest.appPopupConfigId = data.appPopupConfigId
        val syncPresenter = presenter as AudioRecordSyncPresenter
        RecordApiHelper.reportPopupRecord(popupInfoRequest,PopupReportObserver(syncPresenter,data,popupInfoRequest))
    }

    // 切换到指定类型的 fragment 所在页
    fun switchToPage(fragmentClass: Class<*>) {
        // Matches the exact class only, so subclasses are not found; an unknown class changes
        // nothing, and the pager is touched only once it is initialized.
        for (i in fragments.indices) {
            if (fragments[i].javaClass == fragmentClass) {
                if (this::viewPager.isInitialized) {
                    viewPager.setCurrentItemForce(i)
                }
                return
            }
        }
    }

    /**
     * Runs through tabLayout.post so the popup is shown after pending layout. The popup is created
     * once and reused, and an empty or null name falls back to the presenter's message.
     */
    fun showNamePopup(name: String?) {
        tabLayout.post(object : Runnable {
            override fun run() {
                if (namePopup == null) {
                    namePopup = StayToastPopup(this@TranscriptionActivity, name)
                }
                if (!TextUtils.isEmpty(name)) {
                    namePopup!!.setContent(name)
                } else {
                    namePopup!!.setContent((presenter as AudioRecordSyncPresenter).message)
                }
                if (!namePopup!!.isShowing) {
                    namePopup!!.showAsDropDown(window.decorView)
                }
            }
        })
    }

    lateinit var renameButton: View
    /**
     * ivRightMore and tvRightConfirm open the list with the current page index, ivBack reuses the
     * back-press logic, and bt_rename opens an input dialog prefilled with the current title.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ivRightMore || id == R.id.tvRightConfirm) {
            recordFragment!!.hideKeyboard()
            val currentItem = viewPager.currentItem
            AstLauncher.openAstList(context,currentItem)
        } else if (id == R.id.ivBack) {
            onBackPressed()
        } else if (id == R.id.bt_rename) {
            val dialog = InputDialog(context)
                .setInitialText(titleView.text.toString())
            dialog.submitListener = InputDialog.InputCallback { renameRecording(it) }
            dialog.show()
        }
    }

    /**
     * Rejects an empty or null name with a toast and returns false; otherwise it saves the name
     * through the current page and returns true.
     */
    private fun renameRecording(newName: String?): Boolean {
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast("录音名称不能为空")
            return false
        }

        val currentItem = viewPager.currentItem
        if (fragments[currentItem] is RealtimeTranscribeFragment) {
            (fragments[currentItem] as RealtimeTranscribeFragment).saveTitle(newName)
        } else if (fragments[currentItem] is AppContext) {
            // For the second page it updates the fragment's name, the static current name, the
            // shared title and the cached record, then persists the cache and the record id.
            val fragment = fragments[currentItem] as AppContext
            fragment.voiceName = newName
            AppContext.currentVoiceName = newName
            fragment.titleView?.text = newName
            fragment.recordCache.voiceName = newName
            AsrRecordRepository.saveAudioCacheWithVoice(fragment.recordCache)
            fragment.presenter.saveRecordId(AppContext.recordFileName, "8")
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unauthorized start finishes the activity before activityManager, instance or the
        // lifecycle callbacks are set up.
        if(!CommonUtils.isAuthorized()){
            finish()
            return
        }
        activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        instance = this
        // Registered on the Application, so these callbacks see every activity in the process, not
        // just this one; onDestroy unregisters them.
        getApplication().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            // Incremented on every activity start and decremented on every stop anywhere in the
            // process.
            private var startedCount = 0
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                foregroundActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                val activityName = activity.javaClass.simpleName
                val currentName = TranscriptionActivity::class.java.simpleName
                val listName = AstListActivity::class.java.simpleName
                // Resuming any activity other than these three toggles the float window.
                if (currentName != activityName && listName != activityName  && AstResultActivity::class.java.simpleName!= activityName) {
                    FloatWindowManager.getInstance().toggleWindow()
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            // Clears foregroundActivity only if the stopping activity is the one recorded; the
            // float window is dismissed whenever CommonUtils reports the app as not in the
            // foreground.
            override fun onActivityStopped(activity: Activity) {
                if (activity === foregroundActivity) {
                    foregroundActivity = null
                }
                startedCount--
                val isTopActivity = CommonUtils.isAppInForeground(activity)
                if (!isTopActivity) {
                    FloatWindowManager.getInstance().dismiss()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }.also { lifecycleCallbacks = it })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recorder shutdown runs inside try, so an exception there does not prevent the static
        // state reset, callback unregistration and telephony cleanup below.
        try {
            fileFragment?.recorder?.stop()
            recordFragment?.recorderController?.stop()
            recordFragment?.transcribeManager?.pauseSending()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isForeground = false
        instance = null
        // Is null when onCreate returned early because of authorization, so nothing is
        // unregistered in that case.
        lifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        if (phoneStateListener != null) {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
    }

    // eventbus 通知切换 fragment 位置
    @Subscribe
    fun onEvent(counter: Counter) {
        // The event's count is used directly as the page index, for example 1 for the second page.
        viewPager?.setCurrentItemForce(counter.count)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key's down event with true keeps the default back handling from also
        // running after onBackPressed.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.action) {
            onBackPressed()
            return true
        } else if (3 == keyCode) {
            isForeground = true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Lets a relaunch with a new "position" extra switch pages in the existing instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        applyIntentPosition(intent)
    }

    /**
     * Each page is blocked by the other page's state. On page 0, a non-null voiceName on the
     * second fragment returns false; on page 1, a non-null recordTitle on the real-time fragment
     * returns false. The toast appears only when showToast is true, and any other index returns
     * true.
     */
    fun canStartRecording(showToast: Boolean): Boolean {
        if (viewPager.currentItem == 0) {
            if (fileFragment!!.voiceName != null) {
                if (showToast) {
                    ToastUtil.showToast("设备正在使用，无法录音！")
                }
                return false
            }
        } else if (viewPager.currentItem == 1) {
            if (recordFragment!!.recordTitle != null) {
                if (showToast) {
                    ToastUtil.showToast("设备正在使用，无法录音！")
                }
                return false
            }
        }
        return true
    }

    /**
     * Gives the title a 20 dp right margin while the rename button is VISIBLE and a zero margin
     * otherwise.
     */
    inner class TitleMarginListener : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Starting at -1, which matches no visibility value, makes the first layout pass always
         * apply a margin.
         */
        private var lastVisibility = -1
        @SuppressLint("WrongConstant")
        override fun onGlobalLayout() {
            val visibility: Int = renameButton!!.visibility
            // Returning early on an unchanged visibility keeps requestLayout below from triggering
            // endless global-layout callbacks.
            if (visibility == lastVisibility) return
            val layoutParams = titleView.layoutParams
            // lastVisibility is updated only after the params check, so titles without margin
            // params are retried on later passes.
            if (layoutParams !is ViewGroup.MarginLayoutParams) return
            lastVisibility = visibility
            layoutParams.rightMargin = if (renameButton!!
                    .visibility == View.VISIBLE
            ) DisplayUtils.dpToPxRounded(20f) else 0
            // Setting the same text again, followed by requestLayout, makes the title measure
            // itself again with the new margin.
            titleView!!.text = titleView!!.text
            titleView!!.requestLayout()
        }
    }

    /**
     * Process-wide state: instance is set in onCreate and cleared in onDestroy, foregroundActivity
     * follows starts and stops of any activity, and isForeground is written by resume, back, home
     * and destroy.
     */
    companion object {
        @JvmField
        var instance: TranscriptionActivity? = null
        @JvmField
        var foregroundActivity: Activity? = null
        @JvmField
        var isForeground = false
        @JvmField
        var isInitialized = false
    }
}
