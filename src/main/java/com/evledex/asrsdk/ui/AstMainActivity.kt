/*
 * Home screen that wires each entry tile to its launcher and shows two lists: in-progress records
 * in goingAdapter and recent records in the inherited mAdapter. The MainPresenter loads data on
 * start and on pull-to-refresh, then calls back through ConvertRecordView2. showRecords fills the
 * in-progress list, appendRecords the recent one, showNotice the banner, and stopRefreshing ends
 * the pull spinner. The status callbacks only patch voiceStatus on rows already shown. The
 * Launcher companion opens this screen and sends a tapped record to the screen for its type.
 */
package com.evledex.asrsdk.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ixbevio.BaseAstVoiceActivity
import ixbevio.ConvertRecordItem
import ixbevio.ConvertRecordView2
import ixbevio.MainPresenter
import ixbevio.ToastUtil

import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.ui.audiopicker.ui.LocalAudioFilePickerImportGuideActivity
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity
import com.evledex.asrsdk.utils.AstLauncher

/**
 * 你说我记首页：各功能入口（实时转写、录音转写、音频导入、语音速记、热词、转写记录），
 * 进行中的记录和最近记录。
 */
class AstMainActivity : BaseAstVoiceActivity<MainPresenter>(), ConvertRecordView2 {

    /**
     * Assigned in initPage before presenter.start(), so any callback that touches it before
     * initPage runs throws UninitializedPropertyAccessException.
     */
    private lateinit var goingAdapter: ConvertRecordItem

    override fun getLayoutId(): Int = R.layout.activity_ast_main

    override fun createPresenter(): MainPresenter = MainPresenter(this)

    override fun createAdapter(): ConvertRecordItem = ConvertRecordItem(1)

    override fun initPage() {
        setTitle("你说我记")
        // Both transcription tiles use the same launcher call and differ only in the int argument,
        // 0 here and 1 on the next tile.
        findViewById<View>(R.id.ll_realtime)!!.setOnClickListener { AstLauncher.openTranscription(0) }
        findViewById<View>(R.id.ll_record)!!.setOnClickListener { AstLauncher.openTranscription(1) }
        findViewById<View>(R.id.ll_import)!!.setOnClickListener {
            startActivity(Intent(this, LocalAudioFilePickerImportGuideActivity::class.java))
        }
        // null opens quick input with no existing record, whereas openRecord passes a record id.
        findViewById<View>(R.id.ll_quick_input)!!.setOnClickListener { VoiceQuickInputActivity.start(this, null) }
        findViewById<View>(R.id.ll_hotword)!!.setOnClickListener { AstSuggestActivity.start(this) }
        findViewById<View>(R.id.ll_records)!!.setOnClickListener { AstLauncher.openAstList(this, 0) }
        findViewById<View>(R.id.tv_more)!!.setOnClickListener { VoiceListActivity.start(this) }

        val recentList = findViewById<RecyclerView>(R.id.rvList)!!
        // Scrolling is off while a row's menu popup is showing.
        recentList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = itemTouchEnabled && super.canScrollVertically()
        }
        recentList.adapter = mAdapter

        // A second adapter, separate from mAdapter, so in-progress and recent rows are replaced
        // independently; it goes through the base class's setupClicks for row taps.
        goingAdapter = ConvertRecordItem(1)
        setupClicks(goingAdapter)
        val goingList = findViewById<RecyclerView>(R.id.rv_going)!!
        goingList.layoutManager = LinearLayoutManager(this)
        goingList.adapter = goingAdapter

        // A pull reloads through presenter.start(), and the spinner stays until the presenter
        // calls stopRefreshing.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener { presenter.start() }
        // Loads the tip text and the alert setting, which decide whether the notice shows.
        presenter.onDestroy()
        presenter.start()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onLoadingFinished() {
        dismissLoadingDialog()
    }

    override fun refreshList() {
        // Only the recent list counts: with two in-progress rows and no recent rows, the empty
        // text still shows.
        findViewById<TextView>(R.id.tv_empty)!!.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    /** 进行中的记录 */
    override fun showRecords(results: MutableList<ConvertRecordEntity>) {
        goingAdapter.setNewData(results)
        // One visibility value drives both the section title and its list, so an empty result
        // hides the whole in-progress section.
        val visibility = if (results.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_going_title)!!.visibility = visibility
        findViewById<View>(R.id.rv_going)!!.visibility = visibility
    }

    override fun showEmptyState() {
        // Hides the banner, then rechecks the empty text against the recent list.
        findViewById<View>(R.id.tv_notice)!!.visibility = View.GONE
        refreshList()
    }

    override fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = false
    }

    /** 最近记录 */
    override fun appendRecords(results: MutableList<ConvertRecordEntity>) {
        // setNewData replaces all recent rows with the given ones and then updates the empty text.
        mAdapter.setNewData(results)
        refreshList()
    }

    override fun showNotice(notice: String, isVisible: Boolean) {
        val noticeView = findViewById<TextView>(R.id.tv_notice)!!
        noticeView.text = notice
        // Shown only when both conditions hold; for example, an empty notice with isVisible true
        // stays hidden.
        noticeView.visibility = if (isVisible && notice.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Search, recent and list results are used here only to sync statuses, and their rows are
     * never added to either list.
     */
    override fun showSearchResults(results: List<ConvertRecordEntity>) {
        updateStatuses(results)
    }

    override fun showRecentRecords(results: List<ConvertRecordEntity>) {
        updateStatuses(results)
    }

    override fun showRecordList(records: List<ConvertRecordEntity>) {
        updateStatuses(records)
    }

    /**
     * Copies the synced voiceStatus onto the rows with the same id in both lists.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateStatuses(records: List<ConvertRecordEntity>) {
        // For each incoming record, only the first row with the same id in each list is changed;
        // ids not on screen are ignored.
        for (record in records) {
            mAdapter.data.firstOrNull { it.id == record.id }?.voiceStatus = record.voiceStatus
            goingAdapter.data.firstOrNull { it.id == record.id }?.voiceStatus = record.voiceStatus
        }
        // Both lists are redrawn in full because any number of rows may have changed.
        mAdapter.notifyDataSetChanged()
        goingAdapter.notifyDataSetChanged()
    }

    companion object Launcher {
        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context is ignored without any message.
            if (context == null) return
            val intent = Intent(context, AstMainActivity::class.java)
            // An existing home screen is brought back instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Opens a record by its type: 1 realtime result, 2 recording result (fileType 1 is an
         * imported file, which may first ask for a language), 3 voice notes.
         */
        @JvmStatic
        fun openRecord(activity: Activity, position: Int, item: ConvertRecordEntity) {
            // For type 2 with fileType 1, the language dialog goes through the presenter only when
            // the host is a BaseAstVoiceActivity; any other host opens the import detail directly
            // with false. Any other recordType only shows a toast.
            when (item.recordType) {
                1 -> AstLauncher.openAstResult(activity, item, position)
                2 -> if (item.fileType == 1) {
                    if (activity is BaseAstVoiceActivity<*>) {
                        activity.presenter.showLanguageDialog(item, position)
                    } else {
                        AstLauncher.openImportAudioDetail(activity, item, position, false)
                    }
                } else {
                    AstLauncher.openAudioTranslateDetail(activity, item.id, item)
                }
                3 -> VoiceQuickInputActivity.start(activity, item.id)
                else -> ToastUtil.showToast("不支持的类型")
            }
        }
    }
}
