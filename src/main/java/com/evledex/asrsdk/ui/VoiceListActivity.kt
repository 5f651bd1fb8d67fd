/*
 * Shows a searchable, pull-to-refresh list of conversion records and lets the user filter it by
 * one of six numbered types through a popup anchored to the filter icon. Every reload goes through
 * the presenter's updateStatus with the current screeningType. Results come back through
 * showSearchResult, which commits that type to loadedScreeningType, replaces the adapter data and
 * stops the refresh spinner. Status changes arrive from presenter callbacks or from EventBus
 * events on the main thread, and are patched into existing adapter items in place rather than by
 * reloading the list. The two type fields are shared by the popup, its click handlers and the
 * result callback, so the popup highlights the last type that actually loaded, not the last one
 * clicked.
 */
package com.evledex.asrsdk.ui

import ixbevio.DisplayUtils
import ixbevio.CommonUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import ixbevio.BaseAstVoiceActivity
import ixbevio.BasePresenter
import ixbevio.BaseViewPresenter
import ixbevio.ClickUtils
import ixbevio.ConvertRecordItem
import ixbevio.ConvertRecordPresenter
import ixbevio.ConvertRecordView
import ixbevio.StringIntPair
import ixbevio.StringPair2
import ixbevio.RefreshEvent

import com.evledex.asrsdk.DrawableResources
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.utils.ast.view.SearchView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives presenter callbacks as ConvertRecordView; all row state lives in the adapter supplied
 * by the base class, and only the two screening type fields are kept here.
 */
class VoiceListActivity : BaseAstVoiceActivity<ConvertRecordPresenter>(), ConvertRecordView {

    companion object {
        /**
         * Starts the screen with an intent carrying no extras, so the first load always uses
         * screening type 0.
         */
        @JvmStatic
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, VoiceListActivity::class.java))
    }

    /**
     * Reads the base class's mAdapter on every access instead of caching it.
     */
    private val adapter: ConvertRecordItem get() = mAdapter

    /**
     * Only closes the loading dialog; the swipe spinner is left to finishRefresh.
     */
    override fun onLoadingFinished() {
        dismissLoadingDialog()
    }

    /**
     * Delegates to showHistory, so these records only update the voice status of rows already in
     * the adapter and never add new rows.
     */
    override fun showRecordList(records: List<ConvertRecordEntity>) = showHistory(records)

    /**
     * Stops the pull-to-refresh spinner only if it is running, then always ends the adapter's load
     * state; both the success path (showSearchResult) and the failure path (showTip) call it, so a
     * spinner started by a filter click or an event does not stay on.
     */
    private fun finishRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = false
        }
        adapter.loadComplete()
    }

    /**
     * Updates only the first row whose appFileID matches; the adapter position adds
     * headerLayoutCount to the data index, e.g. with one header and the match at index 3, row 4 is
     * redrawn. If no row matches, nothing changes.
     */
    private fun updateVoiceStatus(adapter: ConvertRecordItem, appFileId: String, status: Int) {
        adapter.data.firstOrNull { it.appFileID == appFileId }
            ?.let {
                it.voiceStatus = status
                adapter.notifyItemChanged(adapter.headerLayoutCount + adapter.data.indexOf(it))
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_ast_voice_list

    override fun createPresenter(): ConvertRecordPresenter = ConvertRecordPresenter(this)

    override fun createAdapter(): ConvertRecordItem = ConvertRecordItem(2)

    /**
     * Type requested by the latest filter click; it is sent with every reload, including
     * pull-to-refresh and RefreshEvent.
     */
    private var screeningType = 0
    /**
     * Type whose results last reached showSearchResult; the popup highlights this one, so after a
     * failed reload the old highlight stays while screeningType already holds the new choice.
     */
    private var loadedScreeningType = 0

    private fun showScreeningPopup() {
        // Closes the soft keyboard of the search field and switches the filter icon to its
        // selected image until the popup is dismissed.
        CommonUtils.hideKeyboard(context, findViewById<SearchView>(R.id.etSearch)!!)
        findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected)
        val view = LayoutInflater.from(this).inflate(R.layout.popup_ast_voice_history_list_type_screening, null)
        val rlAll = view.findViewById<RelativeLayout>(R.id.rl_all)!!
        val rlRealTimeTransfer = view.findViewById<RelativeLayout>(R.id.rl_real_time_transfer)!!
        val rlRecordingTheTranscription = view.findViewById<RelativeLayout>(R.id.rl_recording_the_transcription)!!
        val rlVoiceShorthand = view.findViewById<RelativeLayout>(R.id.rl_voice_shorthand)!!
        val rlThirdPartyImport = view.findViewById<RelativeLayout>(R.id.rl_third_party_import)!!
        val rlFineAlignmentTasks = view.findViewById<RelativeLayout>(R.id.rl_fine_alignment_tasks)!!
        val iv_all = view.findViewById<ImageView>(R.id.iv_all)!!
        val iv_real_time_transfer = view.findViewById<ImageView>(R.id.iv_real_time_transfer)!!
        val iv_recording_the_transcription = view.findViewById<ImageView>(R.id.iv_recording_the_transcription)!!
        val iv_voice_shorthand = view.findViewById<ImageView>(R.id.iv_voice_shorthand)!!
        val iv_third_party_import = view.findViewById<ImageView>(R.id.iv_third_party_import)!!
        val iv_fine_alignment_tasks = view.findViewById<ImageView>(R.id.iv_fine_alignment_tasks)!!
        val tv_all = view.findViewById<TextView>(R.id.tv_all)!!
        val tv_real_time_transfer = view.findViewById<TextView>(R.id.tv_real_time_transfer)!!
        val tv_recording_the_transcription = view.findViewById<TextView>(R.id.tv_recording_the_transcription)!!
        val tv_voice_shorthand = view.findViewById<TextView>(R.id.tv_voice_shorthand)!!
        val tv_third_party_import = view.findViewById<TextView>(R.id.tv_third_party_import)!!
        val tv_fine_alignment_tasks = view.findViewById<TextView>(R.id.tv_fine_alignment_tasks)!!
        // Every row starts unmarked in the same text color, and the when below marks only the
        // loaded type; a value outside 0 to 5 leaves all rows unmarked.
        iv_all.visibility = View.INVISIBLE
        iv_real_time_transfer.visibility = View.INVISIBLE
        iv_recording_the_transcription.visibility = View.INVISIBLE
        iv_voice_shorthand.visibility = View.INVISIBLE
        iv_third_party_import.visibility = View.INVISIBLE
        iv_fine_alignment_tasks.visibility = View.INVISIBLE
        tv_all.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        tv_real_time_transfer.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        tv_recording_the_transcription.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        tv_voice_shorthand.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        tv_third_party_import.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        tv_fine_alignment_tasks.setTextColor(ContextCompat.getColor(this, R.color.color_FF3333))
        // The fine alignment row is removed from the layout when the feature is off; if
        // loadedScreeningType is 5 in that case, its highlight lands on a hidden row.
        if (CommonUtils.isFineAlignEnabled()) {
            rlFineAlignmentTasks.visibility = View.VISIBLE
        } else {
            rlFineAlignmentTasks.visibility = View.GONE
        }
        when (loadedScreeningType) {
            0 -> {
                iv_all.visibility = View.VISIBLE
                tv_all.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }

            1 -> {
                iv_real_time_transfer.visibility = View.VISIBLE
                tv_real_time_transfer.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }

            2 -> {
                iv_recording_the_transcription.visibility = View.VISIBLE
                tv_recording_the_transcription.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }

            3 -> {
                iv_voice_shorthand.visibility = View.VISIBLE
                tv_voice_shorthand.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }

            4 -> {
                iv_third_party_import.visibility = View.VISIBLE
                tv_third_party_import.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }

            5 -> {
                iv_fine_alignment_tasks.visibility = View.VISIBLE
                tv_fine_alignment_tasks.setTextColor(ContextCompat.getColor(this, R.color.color_517BF3))
            }
        }
        // The popup size is fixed in dp and converted to pixels by DisplayUtils.
        val popupWindow = PopupWindow(
            view,
            DisplayUtils.dpToPxRounded(165f),
            DisplayUtils.dpToPxRounded(262f)
        )
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        val location = IntArray(2)
        findViewById<ImageView>(R.id.ivRightScreening)!!.getLocationOnScreen(location)
        // Placed in screen coordinates relative to the icon: a 495 px wide, 786 px tall popup with
        // the icon at (900, 100) gets x = 900 - 247 - 10 = 643 and y = 100 + 157 - 10 = 247.
        popupWindow.showAtLocation(
            findViewById<ImageView>(R.id.ivRightScreening)!!,
            Gravity.NO_GRAVITY,
            location[0] - popupWindow.width / 2 - 10,
            location[1] + (popupWindow.height / 5) - 10
        )
        // The window alpha is set to 1.0 here and again on dismiss, so the activity behind the
        // popup stays fully opaque.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = 1.0f
        window.attributes = lp
        // Runs on every dismissal, including outside taps, and puts the filter icon back to its
        // unselected image.
        popupWindow.setOnDismissListener {
            lp.alpha = 1.0f
            window.setAttributes(lp)
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }

        // Each row handler stores its type, shows the spinner, asks the presenter to reload with
        // that type and closes the popup; loadedScreeningType changes only when the results
        // arrive.
        rlAll.setOnClickListener {
            screeningType = 0
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
        rlRealTimeTransfer.setOnClickListener {
            screeningType = 1
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
        rlRecordingTheTranscription.setOnClickListener {
            screeningType = 2
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
        rlVoiceShorthand.setOnClickListener {
            screeningType = 3
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
        rlThirdPartyImport.setOnClickListener {
            screeningType = 4
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
        rlFineAlignmentTasks.setOnClickListener {
            screeningType = 5
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
            popupWindow.dismiss()
            findViewById<ImageView>(R.id.ivRightScreening)!!.setImageResource(DrawableResources.icon_head_screening_selected_black)
        }
    }

    /**
     * Commits the requested type as loaded only on success, then replaces all rows with the new
     * list.
     */
    override fun showSearchResult(list: MutableList<ConvertRecordEntity>) {
        loadedScreeningType = screeningType
        adapter.setNewData(list)
        finishRefresh()
    }

    /**
     * The message is not shown; the call only ends the refresh so the spinner stops after a failed
     * load.
     */
    override fun showTip(msg: String) {
        finishRefresh()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    /**
     * Replaces the rows like showSearchResult but leaves the spinner and loadedScreeningType
     * untouched.
     */
    override fun showRecords(list: MutableList<ConvertRecordEntity>) {
        adapter.setNewData(list)
        adapter.loadComplete()
    }

    override fun getSearchText(): String {
        return findViewById<SearchView>(R.id.etSearch)!!.text.toString()
    }

    /**
     * Copies voiceStatus by id onto matching rows; entries with no matching row are dropped, and
     * the whole list is redrawn once at the end rather than per item.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showHistory(completeList: List<ConvertRecordEntity>) {
        completeList.forEach {
            adapter.data.firstOrNull { it1 ->
                it1.id == it.id
            }?.voiceStatus = it.voiceStatus
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Each text change in the search field is passed to the presenter's showMessage, and
     * pull-to-refresh reloads with screeningType. The list gets its adapter before the first
     * updateStatus call, which passes false where every other reload passes true.
     */
    override fun initPage() {
        findViewById<SearchView>(R.id.etSearch)!!.addTextChangedListener(ClickUtils.OnTextChangedWatcher { s: String ->
            (presenter as BaseViewPresenter).showMessage(s)
        })
        ClickUtils.setSafeClickListener(findViewById<ImageView>(R.id.iv_back)!!) { //返回
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            (presenter as BaseViewPresenter).updateStatus(true, screeningType)
        }
        // The load-more callback is empty, so reaching the end of the list starts no further
        // loading.
        adapter.setOnLoadMoreListener({ }, findViewById<RecyclerView>(R.id.rvList)!!)
        // Vertical scrolling is allowed only while the base class's itemTouchEnabled is true,
        // checked on each query.
        findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return itemTouchEnabled
            }
        }
        findViewById<ImageView>(R.id.ivRightScreening)!!.setOnClickListener {
            showScreeningPopup()
        }
        findViewById<ImageView>(R.id.ivToTop)!!.setOnClickListener {
            findViewById<RecyclerView>(R.id.rvList)!!.smoothScrollToPosition(0)
        }
        // Hidden at start; the scroll listener below decides when to show it.
        findViewById<ImageView>(R.id.ivToTop)!!.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvList)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (findViewById<RecyclerView>(R.id.rvList)!!.layoutManager != null) {
                    val firstVisibleItem = (findViewById<RecyclerView>(R.id.rvList)!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val topView: View? = (findViewById<RecyclerView>(R.id.rvList)!!.layoutManager as LinearLayoutManager).findViewByPosition(firstVisibleItem)
                    // The offset estimate assumes all rows are as tall as the top visible one:
                    // first visible 3, height 200, top -50 gives 600 + 50 = 650, so the button
                    // shows; at position 0 with top 0 the offset is 0 and it hides, and any scroll
                    // past the top of row 0 already shows it.
                    val itemHeight = firstVisibleItem * (topView?.height ?: 0)
                    val topOffset = itemHeight - (topView?.top ?: 0)
                    findViewById<ImageView>(R.id.ivToTop)!!.visibility = if (topOffset <= 0) View.GONE else View.VISIBLE
                }
            }
        })
        // Removes the base class's title bar from the content root; this layout has its own back
        // button.
        contentRoot.removeView(titleLayout)
        findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter
        (presenter as BaseViewPresenter).updateStatus(false, screeningType)
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs the base handling first, then patches the matching row in this list.
     */
    override fun showProgress(appFileID: String, status: Int) {
        super.showProgress(appFileID, status)
        updateVoiceStatus(adapter, appFileID, status)
    }

    /**
     * Same id-based status copy as showHistory, applied to the failed entries.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showSuggestions(failList: List<ConvertRecordEntity>) {
        failList.forEach {
            adapter.data.firstOrNull { it1 ->
                it1.id == it.id
            }?.voiceStatus = it.voiceStatus
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the inflated empty layout as the adapter's empty view after the base onCreate
        // has run.
        adapter.setEmptyView(View.inflate(this, R.layout.layout_record_list_empty, null))
    }

    override fun onDestroy() {
        // The presenter's load is called after the base teardown.
        super.onDestroy()
        (presenter as BaseViewPresenter).load()
    }

    /**
     * Any RefreshEvent reloads the current filter with the spinner shown, just as a
     * pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!.isRefreshing = true
        (presenter as BaseViewPresenter).updateStatus(true, screeningType)
    }

    /**
     * updateEntityFromEvent returns the updated entity or null; only a non-null result is passed
     * to markAsNotNew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewFlagChangedEvent(event: StringPair2) {
        BaseAstVoiceActivity.updateEntityFromEvent(adapter, event)?.apply {
            (presenter as BaseViewPresenter).markAsNotNew(this)
        }
    }

    /**
     * event.text serves as the appFileID and event.number as the new status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConvertRecordVoiceStatus(event: StringIntPair) {
        // Routed through showProgress so that events get the same base handling as a direct
        // retry.
        showProgress(event.text, event.number)
    }
}
