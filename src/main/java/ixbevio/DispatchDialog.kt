/*
 * Runs a full-screen, multi-step dialog for handing out a task's text sections. The user picks
 * members, either from a contact picker or from a saved combination, and the sections are split
 * among them. The user then sets a deadline and sends a dispatch request; afterwards the dialog
 * shows the result and, later, the dispatch history. All steps share one layout, and the integer
 * dispatchState names the current step: transitions assign it and then call refreshViewState,
 * which resets the panels to a baseline and shows the ones for that step. The previous, next,
 * close and back handlers branch on dispatchState, and the host moves the later steps on through
 * onDispatchFinished, onDispatchFailed, showDeadline and showDispatchDetail. initData reads the
 * views bound in initView, so initView must have run first; upload progress arrives through
 * DispatchProgressListener.
 */
package ixbevio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.CombinationBean
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.ast.DispatchDayInfo
import com.evledex.asrsdk.bean.ast.DispatchDetailBean
import com.evledex.asrsdk.bean.ast.DispatchHourInfo
import com.evledex.asrsdk.bean.ast.DispatchRequest
import com.evledex.asrsdk.bean.ast.DispatchTaskBean
import com.evledex.asrsdk.bean.ast.ParagraphBean
import com.evledex.asrsdk.bean.ast.ReceivePeople
import com.evledex.asrsdk.bean.ast.SectionBean
import com.evledex.asrsdk.bean.ast.SplitSectionBean
import com.evledex.asrsdk.ui.dispatch.widget.BanSpecialCharEditText
import com.evledex.asrsdk.ui.dispatch.widget.CombinationDetailView
import com.evledex.asrsdk.ui.dispatch.widget.CombinationView
import com.evledex.asrsdk.widget.CircleProgressView
import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Calendar

import me.jessyan.progressmanager.ProgressManager

/**
 * 分派对话框
 */
class DispatchDialog(context: Context, private var taskId: String, sectionList: MutableList<SectionBean>?, private var audioPath: String,
                     dispatchState: Int, trackListener: DispatchTrackListener,
                     completeListener: CompleteListener,
                     dispatchRequestListener: DispatchRequestListener?,
                     revokeListener: RevokeListener, smsRequestListener: SmsRequestListener?,
                     submitListener: SubmitListener,
                     doneTimeListener: DoneTimeListener) : BaseDialog(context), StateView, CombinationCallback3, ContactPicker {
    /**
     * Returns to step 0, the combination list, and redraws for it.
     */
    override fun onHide() {
        dispatchState = 0
        refreshViewState()
    }

    /**
     * Removes the combination with a matching id; an id not in the list is ignored. When the first
     * entry is removed and others remain, the new first entry is redrawn and updateBackground is
     * skipped, since the list cannot be empty.
     */
    override fun onCombinationSelected(id: CombinationBean) {
        //从组合列表中移除该组合
        val view = combinationView
        // Entries are matched by id rather than by object equality, so a separately built bean
        // with the same id still removes the listed entry.
        val existing = view.combinations.firstOrNull { it.id == id.id }
        if (existing != null) {
            val index = view.combinations.indexOf(existing)
            view.combinations.removeAt(index)
            // Adapter positions are shifted by the header count; with one header, list index 2 is
            // adapter position 3.
            view.adapter.notifyItemRemoved(view.adapter.getHeaderLayoutCount() + index)
            if (index == 0 && view.combinations.isNotEmpty()) {
                view.adapter.notifyItemChanged(view.adapter.getHeaderLayoutCount())
                return
            }
            // Reached when a later entry was removed, or when the removed first entry was the last
            // one left.
            view.updateBackground()
        }
    }

    /**
     * Only the look changes, gray when nothing is selected; the next-step click handler still runs
     * on tap. The combination views call this, and so does the member confirm in step 8, with
     * whether any users were chosen.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        nextStepView.setBackgroundResource(if (visible) DrawableRes2.ast_edit_confirm else DrawableRes2.ast_edit_btn_gray)
    }

    /**
     * Appends every given section to the member's split and sums their word counts. A section
     * counts its content length minus punctuationLength, so lengths 52 and 30 with
     * punctuationLength 2 give "字数 78". Sections already in sectionBean.sectionList stay but are
     * not counted.
     */
    internal fun fillSectionWordCount(sectionBean: SplitSectionBean, sectionBeanList: MutableList<SectionBean>) {
        var wordAllCount = 0
        for (bean in sectionBeanList) {
            sectionBean.sectionList.add(bean)
            wordAllCount += bean.sectionContent.length - punctuationLength
        }
        // Overwrites whatever label the split already had.
        sectionBean.wordCount = ("字数 $wordAllCount")
    }

    /**
     * 重新刷新视图显示状态
     */
    fun refreshViewState() {
        /*0：还没有选择组合
        1: 已选择组合，也已经分派好段落
        2：等待分派信号
        3：分派成功
        4：编辑完成时间
        5：分派失败重走流程
        6：设定截止时间
        7：选择成员
        8：确认成员
        9：新建组合
        10：编辑组合
        11：修改截止时间*/

        combinationDetailView.state = dispatchState
        //系统返回按钮随着操作状态显示
        backLayout.visibility = View.GONE
        //关闭按钮随着操作状态显示
        closeView.visibility = View.VISIBLE
        //title bar右边的按钮随着操作状态显示
        titleBarRightExtrasLayout.visibility = View.GONE
        // The baseline below is applied before the switch, so each branch only has to turn on what
        // its step needs.
        titleLayout.visibility = View.VISIBLE
        //底部按钮随着状态显示
        funBtnLayout.visibility = View.VISIBLE
        nextStepView.visibility = View.VISIBLE
        previousStepView.visibility = View.VISIBLE

        //底部下一步按钮背景
        nextStepView.setBackgroundResource(DrawableRes2.ast_edit_confirm)
        // The red background that step 4 sets is undone here on the next redraw.
        nextStepView.setTextColor(ContextCompat.getColor(context, R.color.white))
        //底部的背景这里显示，后面在各个状态个性化设置
        bottomLayout.visibility = View.VISIBLE

        //底部自定义成员随着状态显示
        customMemberView.visibility = View.GONE

        //时间选择视图
        timePickerLayout.visibility = View.GONE
        //组合视图
        combinationView.visibility = View.GONE
        //联系人选择视图
        contactSelectLayout.visibility = View.GONE
        //成员视图
        memberLayout.visibility = View.GONE
        //用户段落视图
        userSectionLayout.visibility = View.GONE
        //历史记录视图
        historyLayout.visibility = View.GONE
        //加载中视图
        loadingLayout.visibility = View.GONE
        //重置进度条
        progressView.reset()
        //组合详情视图
        combinationDetailView.visibility = View.GONE
        // checkboxLayout, emailLayout, backTextView and the status title/description are not part
        // of the baseline above, so they keep whatever the last branch that touched them set. A
        // value with no branch, such as 12, shows only the title, close button and bottom bar.
        when (dispatchState) {
            // Step 0 hides the whole button row, so leaving the combination list goes through the
            // list itself, the close button or back.
            0 -> {
                //显示组合
                combinationView.visibility = View.VISIBLE
                combinationDetailView.visibility = View.GONE
                descView.text = "众包精校-选择成员"
                //底部按钮隐藏
                funBtnLayout.visibility = View.GONE
            }
            1 -> {
                //展示分派段落
                userSectionLayout.visibility = View.VISIBLE
                //显示分派段落，隐藏加载中
                historyLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                previousStepView.text = "返回"
                nextStepView.text = "下一步"
                nextStepView.visibility = View.VISIBLE
                descView.text = "众包精校-分配段落"

                //底部按钮都打开
                previousStepView.visibility = View.VISIBLE
                nextStepView.visibility = View.VISIBLE
            }
            // Step 2 hides both bottom buttons while the upload runs; the close and back handlers
            // also refuse to leave this step.
            2 -> {

                //隐藏：段落分派视图，历史记录视图显示加载中视图
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE

                nextStepView.visibility = View.GONE
                descView.text = "众包精校"
                //关闭返回按钮
                previousStepView.visibility = View.GONE
                statusTitleView.text = "分派中..."
                statusTitleView.textSize = 16f
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_909ab2))
                statusDescView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_909ab2))
                statusTitleView.visibility = View.VISIBLE
                statusDescView.text = "请勿关闭App，否则可能导致失败"
            }
            // progressView was reset above, so the success ring is redrawn on each refresh in this
            // step.
            3 -> {
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE
                descView.text = "众包精校"
                //显示底部按钮
                nextStepView.visibility = View.VISIBLE
                previousStepView.visibility = View.VISIBLE
                nextStepView.text = "任务跟踪"
                previousStepView.text = "关闭"
                progressView.showSuccess()
                statusTitleView.visibility = View.VISIBLE
                statusTitleView.text = "分派完成"
                statusTitleView.textSize = 20f
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33))
                statusDescView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33))
                statusDescView.text = "请您耐心等待各成员反馈结果"
            }
            // Step 4 shows the dispatch history, with next styled red for withdrawing and previous
            // leading to the deadline change in step 11.
            4 -> {
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                descView.text = "众包精校"
                //显示底部按钮
                nextStepView.visibility = View.VISIBLE
                previousStepView.visibility = View.VISIBLE
                nextStepView.text = "撤回任务"
                previousStepView.text = "更改截止时间"
                nextStepView.setBackgroundResource(DrawableRes2.ast_edit_confirm_red)
                nextStepView.setTextColor(ContextCompat.getColor(context, R.color.white))
                //隐藏系统返回按钮
                backTextView.visibility = View.GONE
            }
            // Step 5 reuses the loading panel with the failed ring; next returns to step 0.
            5 -> {
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE
                descView.text = "众包精校"
                //显示底部按钮
                nextStepView.visibility = View.VISIBLE
                previousStepView.visibility = View.VISIBLE
                previousStepView.text = "关闭"
                nextStepView.text = "重新分派"
                nextStepView.setBackgroundResource(DrawableRes2.ast_edit_confirm)
                progressView.showFailed()
                statusTitleView.visibility = View.VISIBLE
                statusTitleView.textSize = 20f
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33))
                statusDescView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33))
                statusTitleView.text = "分派失败"
                statusDescView.text = "请稍后重试~"
            }
            // Both switches are forced on whenever this step is drawn, so leaving and re-entering
            // step 6 discards the user's earlier choices.
            6 -> {
                //隐藏段落列表，历史记录视图，加载中视图，显示时间选择视图
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.GONE
                timePickerLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                descView.text = "众包精校-设定截止时间"
                //显示底部按钮，中间的checkbox
                nextStepView.visibility = View.VISIBLE
                checkboxLayout.visibility = View.VISIBLE
                emailLayout.visibility = View.VISIBLE
                previousStepView.text = "返回"
                nextStepView.text = "开始分派"
                shakeSwitch.isChecked = true
                emailSwitch.isChecked = true
                //显示返回按钮
                previousStepView.visibility = View.VISIBLE
            }
            // Step 7 is the contact picker that onShow opens with.
            7 -> {
                contactSelectLayout.visibility = View.VISIBLE
                descView.text = "众包精校-选择成员"
                nextStepView.visibility = View.VISIBLE
                previousStepView.text = "返回"
                nextStepView.text = "下一步"
            }
            // customMemberView appears only when the members came from a combination, because
            // applyCombinationMembers is what sets isEditingMembers.
            8 -> {
                //显示成员显示视图
                memberLayout.visibility = View.VISIBLE
                //自定义成员按钮显示控制
                if (isEditingMembers) {
                    customMemberView.visibility = View.VISIBLE
                    customMemberView.text = "修改成员"
                }
                descView.text = "众包精校-确认成员"
                //显示下一步
                nextStepView.visibility = View.VISIBLE
                previousStepView.text = "返回"
                nextStepView.text = "下一步"
            }
            // Step 9 creates a combination; the detail view takes over the back area and the title
            // bar's right side and puts focus in the name field.
            9 -> {
                titleLayout.visibility = View.VISIBLE
                descView.text = "新建组合"
                previousStepView.text = "自定义成员"
                nextStepView.text = "创建"
                combinationDetailView.visibility = View.VISIBLE
                combinationDetailView.bindLeftView(backLayout)
                backTextView.visibility = View.VISIBLE
                combinationDetailView.bindRightView(titleBarRight)
                combinationDetailView.focusNameInput()
            }

            // Step 10 edits a combination like step 9, but also shows customMemberView and hides
            // the bottom layout.
            10 -> {
                //编辑组合页面
                titleLayout.visibility = View.VISIBLE
                descView.text = "编辑组合"
                previousStepView.text = "删除"
                nextStepView.text = "保存"
                customMemberView.text = "自定义成员"
                customMemberView.visibility = View.VISIBLE
                combinationDetailView.visibility = View.VISIBLE
                bottomLayout.visibility = View.GONE
                combinationDetailView.bindLeftView(backLayout)
                backTextView.visibility = View.VISIBLE
                combinationDetailView.bindRightView(titleBarRight)
                combinationDetailView.focusNameInput()
            }
            // Step 11 reuses the time picker to change an existing deadline, so the shake and
            // email toggles used when first dispatching are hidden.
            11 -> {
                userSectionLayout.visibility = View.GONE
                historyLayout.visibility = View.GONE
                timePickerLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                descView.text = "众包精校-截止时间"
                //显示底部按钮，隐藏中间的checkbox
                nextStepView.visibility = View.VISIBLE
                checkboxLayout.visibility = View.GONE
                emailLayout.visibility = View.GONE
                previousStepView.text = "返回"
                nextStepView.text = "确认"
                //显示返回按钮
                previousStepView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Closes and drops both popups, so the next withdraw builds a new HintDialog, and releases the
     * contact picker. The dismiss listener set in initData calls this.
     */
    fun dismissPopups() {
        if (null != dateDialog) {
            if (dateDialog!!.isShowing) {
                dateDialog!!.dismiss()
            }
            dateDialog = null
        }

        if (null != revokeDialog) {
            if (revokeDialog!!.isShowing) {
                revokeDialog!!.dismiss()
            }
            revokeDialog = null
        }
        memberHelper.release()

    }

    /**
     * showToast is static so the button handlers and callers without an instance can use it.
     */
    companion object {
        /**
         * 显示吐司
         */
        fun showToast(text: String) {
            ToastUtil.showToast(text)
        }
    }

    internal lateinit var alreadyAddedLayout: View
    internal lateinit var searchLayout: View
    internal lateinit var searchContentLayout: View
    internal lateinit var addTextView: View
    internal lateinit var footerLayout: View
    internal lateinit var matchedCountView: TextView
    internal lateinit var titleLayout: View
    internal lateinit var previousStepView: TextView
    internal lateinit var nextStepView: TextView
    internal lateinit var closeView: ImageView
    internal lateinit var historyLayout: View
    internal lateinit var historyRecycler: RecyclerView
    internal lateinit var dividerLine: View
    internal lateinit var splitSectionRecycler: RecyclerView
    internal lateinit var loadingLayout: View
    internal lateinit var progressView: CircleProgressView
    internal lateinit var descView: TextView
    internal lateinit var statusDescView: TextView
    internal lateinit var statusTitleView: TextView
    internal lateinit var cancelView: TextView
    internal lateinit var clearAddedView: TextView
    internal lateinit var userSectionLayout: View
    /**
     * Reset to 0 whenever a dispatch starts in step 6.
     */
    internal var uploadIndex = 0
    /**
     * Set to the upload path when a dispatch starts, then replaced by the URL ProgressManager
     * returns when DispatchProgressListener is registered for it.
     */
    var uploadUrl: String? = null
    internal lateinit var timePickerLayout: View
    internal lateinit var combinationView: CombinationView
    internal lateinit var contactSelectLayout: View
    internal lateinit var combinationDetailView: CombinationDetailView
    internal lateinit var dayWheel: WheelView
    internal lateinit var hourWheel: WheelView
    internal lateinit var memberLayout: View
    internal lateinit var customMemberView: TextView
    internal lateinit var doneTimeView: TextView
    internal lateinit var backTextView: TextView
    internal lateinit var shakeSwitch: Switch
    internal lateinit var emailSwitch: Switch
    internal lateinit var checkboxLayout: View
    private var dateDialog: DeleteConfirmDialog? = null
    internal lateinit var emailLayout: View
    /**
     * Built on the first withdraw in step 4 and reused until dismissPopups clears it.
     */
    private var revokeDialog: HintDialog? = null
    internal lateinit var backLayout: View
    internal lateinit var titleBarRightExtrasLayout: View
    internal lateinit var funBtnLayout: View
    internal lateinit var bottomLayout: View
    /**
     * The contact picker behind step 7; onShow clears its selection each time the dialog opens.
     */
    private lateinit var memberHelper: ContactPickerView
    internal lateinit var titleBarRight: View
    /**
     * Holds the members confirmed in step 8; the next-step split reads from it.
     */
    private lateinit var memberSelectHelper: MemberListView
    /**
     * Subtracted from each section's content length wherever words are counted, once per section.
     */
    internal var punctuationLength = ConvertConfig.sectionSpace.length

    //联系人选择组件
    internal lateinit var searchEdit: EditText
    internal lateinit var searchListRecycler: RecyclerView
    internal lateinit var addedLayout: View
    internal lateinit var addedRecycler: RecyclerView
    internal lateinit var emptyAddedView: View
    /**
     * Private copy of the constructor's sections; the split in step 8 indexes into this list.
     */
    private var sectionList: MutableList<SectionBean> = ArrayList()
    /**
     * Holds one entry per member after the step 8 split; step 6 turns it into the dispatch
     * request.
     */
    private var splitSectionHelper = SplitSectionUserAdapter()
    private var isFirstShow = true
    private var completeListener: CompleteListener? = completeListener
    private var revokeListener: RevokeListener = revokeListener
    private var smsListener: SmsRequestListener? = smsRequestListener
    private var submitListener: SubmitListener? = submitListener

    private var dispatchTaskHelper = DispatchHistoryAdapter()

    private var unusedCounter = 0
    private var unusedFlag = false

    private val maxLength = 200
    private var lastSelectedIndex = -1
    /**
     * Computed once in init and divided by the member count when there are fewer members than
     * sections.
     */
    private var totalWordCount = 0
    //时间选择列表
    private val hourList: ArrayList<DispatchHourInfo> = ArrayList()
    private val dayList: ArrayList<DispatchDayInfo> = ArrayList()
    /**
     * 是否正在编辑修改成员
     */
    private var isEditingMembers = false
    private var selectedPosition = 0
    //可选的联系人
    private val selectedMembers: MutableList<ContactUserEntity> = ArrayList()

    /**
     * Property initializers and init blocks run in text order, so punctuationLength is already set
     * here. Moved above it, this block would read 0. A null or empty list leaves totalWordCount at
     * 0; sections of 102 and 52 characters with punctuationLength 2 give 150.
     */
    init {
        if (sectionList != null && sectionList.isNotEmpty()) {
            this.sectionList.addAll(sectionList)
        }
        //统计所有段落的总字数
        totalWordCount = 0
        for (bean in this.sectionList) {
            totalWordCount += bean.sectionContent.length - punctuationLength
        }
    }

    /**
     * Builds one entry per hour from startHour through 18. Hours up to 12 are morning; later ones
     * are afternoon, shown as the hour minus 12. startHour 11 gives 11:00, 12:00 and then 1:00 to
     * 6:00 in the afternoon, eight entries. A startHour above 18 leaves the list empty. The
     * selection moves to the first entry.
     */
    private fun populateHourWheel(startHour: Int) {
        hourList.clear()
        for (i in startHour..18) {
            if (i <= 12) {
                val hourStr = "上午    $i:00"
                hourList.add(DispatchHourInfo(i, hourStr))
            } else {
                val hourStr = "下午    " + (i - 12) + ":00"
                hourList.add(DispatchHourInfo(i, hourStr))
            }
        }
        hourWheel.setVisibleItems(4)
        hourWheel.setViewAdapter(DispatchHourAdapter(context, hourList))
        hourWheel.currentItem = 0
    }

    /**
     * Only the day wheel's current item matters. Today starts at startHour and any other day at 9,
     * and the hour selection jumps back to its first entry on every day change.
     */
    private fun onDayScrolled(startHour: Int, wheel: WheelView, oldValue: Int, newValue: Int) {
        if (CommonUtils.isToday(dayList[wheel.currentItem])) {
            populateHourWheel(startHour)
        } else {
            //非今天 从9点开始
            populateHourWheel(9)
        }
    }

    /**
     * Loads a copy of the combination's members into the confirm step. It also marks the members
     * as coming from a combination, so step 8 offers editing and going back returns to step 0
     * instead of the picker.
     */
    private fun applyCombinationMembers(combination: CombinationBean) {
        memberSelectHelper.setMembers(combination.getMembersCopyList())
        isEditingMembers = true
        dispatchState = 8
        refreshViewState()
    }

    /**
     * A combination already in the list, found by id, is replaced in place and only its row is
     * redrawn; otherwise it is inserted near the top.
     */
    override fun onCombinationChanged(combination: CombinationBean) {
        val view = combinationView
        val existing = view.combinations.firstOrNull { it.id == combination.id }
        val list = view.combinations
        if (existing != null) {
            //已存在则更新
            val index = list.indexOf(existing)
            list[index] = combination
            view.adapter.notifyItemChanged(view.adapter.getHeaderLayoutCount() + index)
            return
        }
        //第一项的 createFlag 为 2 时插在它之后
        list.add(if (list.isNotEmpty() && view.combinations[0].createFlag == 2) 1 else 0, combination)
        view.adapter.notifyItemInserted(view.adapter.getHeaderLayoutCount())
        if (view.combinations.size > 1) {
            // The neighbouring row is redrawn so its position-dependent look, such as being first,
            // follows the insert.
            view.adapter.notifyItemChanged(view.adapter.getHeaderLayoutCount() + 1)
        }
        view.updateBackground()
    }

    /**
     * The host calls this after a successful dispatch. trackListener is told before the dialog
     * moves to step 3.
     */
    fun onDispatchFinished() {
        progressView.showSuccess()
        dispatchState = 3
        trackListener.onTrack()
        refreshViewState()
    }

    /**
     * Shows the host's message and moves to step 5, whose next button goes back to step 0.
     */
    fun onDispatchFailed(message: String) {
        ToastUtil.showToast(message)
        dispatchState = 5
        refreshViewState()
    }

    /**
     * Drops the split results and returns to the combination list.
     */
    fun clearSplitSections() {
        dispatchState = 0
        splitSectionHelper.setData(null)
        refreshViewState()
    }

    /**
     * The current step number. Every handler branches on it, and DispatchProgressListener reads it
     * to decide whether to draw progress.
     */
    internal var dispatchState: Int = dispatchState

    private var trackListener: DispatchTrackListener = trackListener
    private var doneTimeListener: DoneTimeListener = doneTimeListener
    private var requestListener: DispatchRequestListener? = dispatchRequestListener

    /**
     * Creates a combination from the picked contacts only when the trimmed name and the member
     * list both pass validation; otherwise nothing is sent. The stored name keeps its untrimmed
     * form. The request runs on the io scheduler, and its result returns on the main thread to the
     * create callback.
     */
    override fun onContactsSelected(members: MutableList<ContactUserEntity>, combinationName: String, callback: Callback2, messageCallback: MessageCallback) {
        val detailView = combinationDetailView
        if (CombinationDetailView.validateCombinationName(combinationName.trim()) && CombinationDetailView.validateMembers(members)) {
            val combination = CombinationBean()
            combination.members.addAll(members)
            combination.name = combinationName
            val createCallback = CombinationDetailView.CreateCombinationWithListenerCallback(detailView, messageCallback, combination, callback)
            ApiClient.getApi().addCombination(CombinationDetailView.buildCombinationJson(combination, combination.members))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserver<Any>(createCallback))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.layout_ast_dispatch

    /**
     * Each lookup is asserted non-null, so a layout without one of these ids fails here at once,
     * before any handler can run.
     */
    override fun initView(view: View?) {
        backTextView = view!!.findViewById<TextView>(R.id.tvBackText)!!
        titleBarRight = view.findViewById<View>(R.id.rlTitleBarRight)!!
        backLayout = view.findViewById<View>(R.id.llBack)!!
        titleBarRightExtrasLayout = view.findViewById<View>(R.id.rlTitleBarRightExtras)!!
        funBtnLayout = view.findViewById<View>(R.id.ll_fun_btn)!!
        bottomLayout = view.findViewById<View>(R.id.ll_bottom)!!
        shakeSwitch = view.findViewById<Switch>(R.id.switch_shakeable)!!
        emailSwitch = view.findViewById<Switch>(R.id.cb_email)!!
        emailLayout = view.findViewById<View>(R.id.rl_cb_email)!!
        checkboxLayout = view.findViewById<View>(R.id.rl_checkbox)!!
        doneTimeView = view.findViewById<TextView>(R.id.tv_done_time)!!
        customMemberView = view.findViewById<TextView>(R.id.tv_custom_member)!!
        memberLayout = view.findViewById<View>(R.id.fl_member)!!
        dayWheel = view.findViewById<WheelView>(R.id.day_view)!!
        hourWheel = view.findViewById<WheelView>(R.id.hour_view)!!
        timePickerLayout = view.findViewById<View>(R.id.time_picker_view)!!
        combinationDetailView = view.findViewById<CombinationDetailView>(R.id.combinationDetailView)!!
        combinationView = view.findViewById<CombinationView>(R.id.main_page)!!
        contactSelectLayout = view.findViewById<View>(R.id.ll_contact_select)!!
        searchEdit = view.findViewById<EditText>(R.id.et_search)!!
        searchListRecycler = view.findViewById<RecyclerView>(R.id.rv_search_list)!!
        addedLayout = view.findViewById<View>(R.id.rl_added)!!
        addedRecycler = view.findViewById<RecyclerView>(R.id.rv_added)!!
        emptyAddedView = view.findViewById<View>(R.id.tv_empty_added)!!
        alreadyAddedLayout = view.findViewById<View>(R.id.rl_already_added)!!
        searchLayout = view.findViewById<View>(R.id.ll_search)!!
        searchContentLayout = view.findViewById<View>(R.id.ll_search_content)!!
        addTextView = view.findViewById<View>(R.id.tv_add_text)!!
        footerLayout = view.findViewById<View>(R.id.fl_footer)!!
        matchedCountView = view.findViewById<TextView>(R.id.tv_matched_count)!!
        titleLayout = view.findViewById<View>(R.id.title_rl)!!
        previousStepView = view.findViewById<TextView>(R.id.tv_previous_step)!!
        nextStepView = view.findViewById<TextView>(R.id.tv_next_step)!!
        closeView = view.findViewById<ImageView>(R.id.iv_close)!!
        historyLayout = view.findViewById<View>(R.id.fl_ast_task_dispatch_history)!!
        historyRecycler = view.findViewById<RecyclerView>(R.id.rv_ast_task_dispatch_history)!!
        dividerLine = view.findViewById<View>(R.id.view_divider_line_two)!!

        splitSectionRecycler = view.findViewById<RecyclerView>(R.id.rv_ast_split_section)!!
        loadingLayout = view.findViewById<View>(R.id.rl_loading)!!
        progressView = view.findViewById<CircleProgressView>(R.id.circle_progress_view)!!
        descView = view.findViewById<TextView>(R.id.tv_ast_dispatch_desc)!!
        statusDescView = view.findViewById<TextView>(R.id.tv_dispatch_status_title_second)!!
        statusTitleView = view.findViewById<TextView>(R.id.tv_dispatch_status_title)!!
        cancelView = view.findViewById<TextView>(R.id.tv_cancel)!!
        clearAddedView = view.findViewById<TextView>(R.id.tv_clear_added)!!
        userSectionLayout = view.findViewById<View>(R.id.layout_user_section)!!
    }

    override fun initData() {

        // This dialog listens for the combination views' visibility changes, which recolour the
        // next button, and for combination create, change and delete events.
        combinationView.setOnDispatchCenterViewVisibleListener(this)
        combinationDetailView.setOnDispatchCenterViewVisibleListener(this)
        combinationDetailView.setOnOperationCombinationListener(this)

        // Opening the detail view sets step 9 to create or step 10 to edit; a null combination
        // gets a fresh empty bean.
        combinationView.setOnShowCombinationDetailViewListener(object : CombinationCallback {
            override fun onCombinationResult(isCreate: Boolean, combination: CombinationBean?) {
                dispatchState = if (isCreate) {
                    9
                } else {
                    10
                }
                combinationDetailView.creating = isCreate
                combinationDetailView.mCombination = combination ?: CombinationBean()
                combinationDetailView.visibility = View.VISIBLE
                // The detail view's member list is refilled so it does not carry the previous
                // combination's members.
                combinationDetailView.combinationMembers.clear()
                combinationDetailView.combinationMembers.addAll(combinationDetailView.mCombination.members)
                combinationDetailView.updateEmptyView()
                val membersView = combinationDetailView.findViewById<RecyclerView>(R.id.rvCombinationMember)!!
                membersView.adapter = combinationDetailView.mMemberAdapter
                val combinationNameEditText = combinationDetailView.findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!
                combinationNameEditText.setText(combinationDetailView.mCombination.name)

                // Redraws only after the detail view holds the new data, so step 9 or 10 opens
                // filled in.
                refreshViewState()
            }
        })

        combinationView.setOnShowCombinationMemberListListener(object : CombinationCallback2 {
            override fun onCombinationSelected(combination: CombinationBean) {
                applyCombinationMembers(combination)
            }
        })

        // In step 8 this edits the members confirmed for dispatch; in steps 9 and 10 it edits the
        // combination being built. Other steps ignore the tap.
        customMemberView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (dispatchState) {
                    8 -> {

                        ContactSelectDialog(context, selectedMembers, memberSelectHelper.getMembers(), object : ContactSelectDialog.OnContactsConfirmListener {
                            override fun onConfirm(users: List<ContactUserEntity>) {
                                memberSelectHelper.setMembers(users)
                                onVisibilityChanged(!users.isNullOrEmpty())
                                "已选人员：$users"
                                "已选人员：${users?.size}"
                            }
                        }).show()
                    }
                    9, 10 -> {
                        ContactSelectDialog(context, selectedMembers, combinationDetailView.combinationMembers, object : ContactSelectDialog.OnContactsConfirmListener {
                            override fun onConfirm(users: List<ContactUserEntity>) {
                                combinationDetailView.setCombinationMemberList(users)
                                "已选人员：$users"
                                "已选人员：${users?.size}"
                            }
                        }).show()
                    }
                }
            }
        })

        // 防止点击对话框外部关闭对话框
        setCancelable(false)


        //设置初始数据
        memberHelper = ContactPickerView(contactSelectLayout, context as Activity, this)
        // context is cast to Activity here and in applyWindowLayout, so this dialog must be built
        // with an Activity context.
        memberHelper.setCandidateUsers(selectedMembers)

        // Both adapters are bound here, after initView has found their recycler views.
        memberSelectHelper = MemberListView(memberLayout, this)
        splitSectionHelper.bindToRecyclerView(splitSectionRecycler)
        dispatchTaskHelper.bindToRecyclerView(historyRecycler)

        // Only a tap on a row's SMS view counts, and only while an SMS listener is set. The row's
        // staffCode is asserted non-null.
        dispatchTaskHelper.onItemClickListener = object : BaseAdapter2.OnItemClickListener {
            override fun onItemClick(adapter: BaseAdapter2<*, *>?, view: View?, position: Int) {
                if (view?.id == R.id.tv_SMS_send && smsListener != null) {
                    val dispatchTaskBean = dispatchTaskHelper.getData()[position] as DispatchTaskBean
                    smsListener?.onSmsRequested(dispatchTaskBean.staffCode!!)
                }
            }
        }

        //上一步的点击事件
        previousStepView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (dispatchState) {
                    // Step 2 hides this button, so closing from the bottom row applies to steps 0,
                    // 3 and 5.
                    0, 2, 3, 5 -> {
                        dismiss()
                    }
                    // From the split preview, going back returns to member confirmation.
                    1 -> {
                        dispatchState = 8
                        refreshViewState()
                    }
                    11 -> {
                        dispatchState = 4
                        refreshViewState()
                    }
                    // In the history step this button changes the deadline, which step 11 handles.
                    4 -> {
                        //更改截止时间
                        dispatchState = 11
                        refreshViewState()
                    }
                    6 -> {
                        //退回前一个步骤
                        dispatchState = 1
                        refreshViewState()
                    }
                    7 -> {
                        dispatchState = 0
                        refreshViewState()
                    }

                    // The step before confirmation depends on where the members came from: the
                    // combination list or the contact picker.
                    8 -> {
                        dispatchState = if (isEditingMembers) {
                            0
                        } else {
                            7
                        }
                        refreshViewState()
                    }

                    // In step 9 this button reads "自定义成员" and opens contact selection instead of
                    // going back.
                    9 -> {
                        ContactSelectDialog(context, selectedMembers, combinationDetailView.combinationMembers, object : ContactSelectDialog.OnContactsConfirmListener {
                            override fun onConfirm(users: List<ContactUserEntity>) {
                                combinationDetailView.setCombinationMemberList(users)
                                "已选人员：$users"
                                "已选人员：${users?.size}"
                            }
                        }).show()
                    }

                    // In step 10 this button reads "删除", and the detail view handles confirmation.
                    10 -> {
                        //编辑组合确认删除
                        combinationDetailView.confirmDelete()
                    }
                    else -> {

                    }
                }

            }
        })

        //下一步的点击事件
        nextStepView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (dispatchState) {
                    1 -> {
                        dispatchState = 6
                        refreshViewState()
                    }

                    // Sends a create request only when the detail view's form validates; the
                    // trimmed name is sent, and the result goes to the create callback on the main
                    // thread.
                    9 -> {
                        //创建组合
                        val detailView = combinationDetailView
                        // validateForm gates the request, and the trimmed name is sent.
                        if (detailView.validateForm()) {
                            val saveCallback = CombinationDetailView.CreateCombinationCallback(detailView)
                            ApiClient.getApi().addCombination(CombinationDetailView.buildCombinationJsonWithName(detailView.mCombination, detailView.combinationMembers, detailView.trimCombinationName))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ResultObserver<Any>(saveCallback))
                        }
                    }

                    10 -> {
                        //保存组合
                        combinationDetailView.saveCombination()
                    }

                    // Dispatch requires source sections, a split result and an existing audio
                    // file; the first check that fails shows a toast and the step does not change.
                    6 -> {
                        if (sectionList.size == 0) {
                            showToast("分派的内容不能为空")
                            return
                        }
                        if (splitSectionHelper.getData().size == 0) {
                            showToast("分派的内容不能为空")
                            return
                        }
                        if (!File(audioPath).isFile) {
                            showToast("音频文件不存在")
                            return
                        }
                        //开始分派
                        dispatchState = 2
                        uploadIndex = 0
                        uploadUrl = AppConfig.baseUrl + "zyoa-mdc/file/upload"
                        val receivePeoples: MutableList<ReceivePeople> = ArrayList()
                        val taskIngList: MutableList<ReceivePeople> = ArrayList()
                        // Each switch becomes a 1 or 0 flag; the two lists are filled below and
                        // are already referenced by the request.
                        val dispatchRequest = DispatchRequest(if (shakeSwitch.isChecked) 1 else 0, if (emailSwitch.isChecked) 1 else 0, taskId, "1", receivePeoples, taskIngList)
                        // The deadline is the selected day's date string followed by the selected
                        // hour's time string.
                        val dateTime = dayList[dayWheel.currentItem].getDateStr() + hourList[hourWheel.currentItem].getTimeStr()
                        "doneTime:$dateTime"
                        // Members who received no sections go into taskIngList with an empty
                        // paragraph list, and all others into receivePeoples.
                        for (sectionBean: SplitSectionBean in splitSectionHelper.getData()) {
                            //没有分到段落的不分配
                            if (sectionBean.sectionList.isEmpty()) {
                                taskIngList.add(ReceivePeople("" + sectionBean.staffCode, sectionBean.username, "" + sectionBean.deptName, dateTime, ArrayList<ParagraphBean>()))
                                continue
                            }
                            val paragraphBeanList = ArrayList<ParagraphBean>()

                            val receivePeople: ReceivePeople = ReceivePeople("" + sectionBean.staffCode, sectionBean.username, "" + sectionBean.deptName, dateTime, paragraphBeanList)
                            receivePeoples.add(receivePeople)

                            for (section: SectionBean in sectionBean.sectionList) {
                                var durTime = section.sectionStopPlayPosition - section.sectionStartPlayPosition
                                // Span lengths under 1000 become 1000, so a span from 5000 to 5400
                                // gives 1000 and one from 0 to 3000 gives 3000. Paragraph numbers
                                // are the section index plus one.
                                val pargrah: ParagraphBean = ParagraphBean(Math.max(durTime, 1000).toLong(), "", "", section.index + 1, section.sectionStartPlayPosition.toLong(), section.sectionStopPlayPosition.toLong(), section.wordList)
                                paragraphBeanList.add(pargrah)
                            }
                        }

                        // The progress listener is registered before the host receives the
                        // request, so progress on the returned URL reaches this dialog.
                        requestListener?.let {
                            uploadUrl = ProgressManager.getInstance().addDiffRequestListenerOnSameUrl(uploadUrl, DispatchProgressListener(this@DispatchDialog))
                            it.onDispatchRequest(dispatchRequest)
                        }

                        refreshViewState()

                    }
                    //撤回任务
                    4 -> {
                        //撤回时再次弹窗
                        if (null == revokeDialog) {
                            // On the first withdraw the confirmation popup is built and kept for
                            // reuse.
                            revokeDialog = HintDialog(context)
                                .setCancelTextColor(R.color.color_blue_7FFF)
                                .resetButtons()
                                .setCancelText("取消")
                                .setConfirmText("确定")
                                .setTitleAndContent("", "您确定要撤回任务吗？撤回后可重新发起")
                            // onRevoke runs whenever the popup asks canDismiss, and the default
                            // answer is returned unchanged.
                            revokeDialog?.clickCallback = object : HintDialog.ClickCallback() {
                                override fun canDismiss(): Boolean {
                                    revokeListener.onRevoke()
                                    return super.canDismiss()
                                }
                            }
                            revokeDialog?.setCancelable(false)
                        }
                        revokeDialog?.show()
                    }
                    // From the success screen, next switches to the history step.
                    3 -> {
                        dispatchState = 4
                        refreshViewState()
                    }
                    5 -> {
                        //这时候重新分派，直接回到选择组合的地方
                        dispatchState = 0
                        refreshViewState()
                    }
                    7 -> {
                        // At least one picked contact is needed; they become the members shown for
                        // confirmation.
                        if (memberHelper.getSelectedUsers().isEmpty()) {
                            showToast("请选择人员")
                            return
                        }
                        memberSelectHelper.setMembers(memberHelper.getSelectedUsers())
                        dispatchState = 8
                        refreshViewState()
                    }


                    8 -> {
                        // Step 8 needs at least one member. The sections are then split in one of
                        // three ways: equal counts give one section each, fewer members use the
                        // word-count split, and more members give the first ones a section each
                        // while the rest get none.
                        if (memberSelectHelper.getMembers().isEmpty()) {
                            showToast("未添加任务成员")
                            return
                        }
                        val members: MutableList<ContactUserEntity> = memberSelectHelper.getMembers()
                        var endIndex = 0
                        val splitSectionBeans = arrayListOf<SplitSectionBean>()
                        //分段
                        if (members.size == sectionList.size) {
                            // Counts are equal, so member i gets section i.
                            splitSectionsEvenly(splitSectionBeans, members, sectionList);
                        } else if (members.size <= sectionList.size) {
                            //人数少于段落数，按平均字数均分
                            var averageCount = totalWordCount / members.size
                            "平均字数:$averageCount"
                            for (index in members.indices) {

                                val member = members[index]
                                val splitSectionBean = SplitSectionBean(member.userName, "", mutableListOf())
                                splitSectionBean.deptName = if (!member.absolutePath.isNullOrEmpty()) {
                                    member.absolutePath
                                } else if (!member.deptName.isNullOrEmpty()) {
                                    member.deptName
                                } else {
                                    member.corpName
                                }
                                splitSectionBean.smapUid = member.smapUid
                                splitSectionBean.staffCode = member.id
                                splitSectionBeans.add(splitSectionBean)
                                // The last member takes every section from endIndex to the end. If
                                // earlier members used them all, the sublist is empty, the count
                                // is 0 and startIndex ends one past stopIndex.
                                if (index == members.size - 1) {
                                    //最后一个，将剩余的所有段落都分给最后一个用户
                                    splitSectionBean.startIndex = endIndex
                                    splitSectionBean.stopIndex = sectionList.size - 1
                                    fillSectionWordCount(splitSectionBean, sectionList.subList(endIndex, sectionList.size))
                                    break
                                } else if (endIndex < sectionList.size) {

                                    // Reached only while sections remain. A middle member who
                                    // finds none left keeps an empty list and its default label.
                                    var sectionBean = sectionList[endIndex]
                                    // A section at least as long as the average goes alone to this
                                    // member, through the else branch.
                                    if (sectionBean.sectionContent.length - punctuationLength < averageCount) {

                                        splitSectionBean.startIndex = endIndex
                                        var wordCount = 0
                                        // Greedy fill against the average. With average 100 and
                                        // sections of 40, 50 and 30: 40 and 50 are taken (90);
                                        // adding 30 would give 120, and the 10 still missing is at
                                        // most 30/2, so it stops at 90. Had the third section been
                                        // 15, 10 > 7, so it is taken and the count ends at 105.
                                        while (wordCount < averageCount) {
                                            val sectionWordCount = sectionBean.sectionContent.length - punctuationLength
                                            val newCount = wordCount + sectionWordCount
                                            if (newCount > averageCount) {
                                                //超过了，剩余不超过该段一半时就到这里，不要了
                                                if (averageCount - wordCount <= sectionWordCount / 2) {
                                                    break
                                                }
                                                splitSectionBean.sectionList.add(sectionBean)
                                                splitSectionBean.stopIndex = endIndex
                                                endIndex++
                                            } else {
                                                splitSectionBean.sectionList.add(sectionBean)
                                                splitSectionBean.stopIndex = endIndex
                                                endIndex++
                                                if (endIndex < sectionList.size) {
                                                    sectionBean = sectionList[endIndex]
                                                    wordCount = newCount
                                                    continue
                                                }
                                            }
                                            wordCount = newCount
                                            break
                                        }
                                        splitSectionBean.wordCount = "字数 " + wordCount
                                    } else {
                                        splitSectionBean.sectionList.add(sectionBean)
                                        splitSectionBean.wordCount = "字数 " + (sectionBean.sectionContent.length - punctuationLength)
                                        splitSectionBean.stopIndex = endIndex
                                        endIndex++
                                    }

                                }

                            }
                        } else {
                            //先分掉numOfSection份
                            val numOfSection = sectionList.size

                            //先分掉这些部分
                            splitSectionsEvenly(splitSectionBeans, members.subList(0, numOfSection), sectionList);
                            //平分后多余的无任务
                            val members2 = members.subList(numOfSection, members.size)
                            // Members beyond the section count get no sections, a label saying no
                            // task is needed, and no start or stop index.
                            for (index in members2.indices) {
                                val member = members2[index]
                                val splitSectionBean = SplitSectionBean(member.userName, "未分配 无需完成任务", mutableListOf())
                                splitSectionBean.smapUid = member.smapUid
                                splitSectionBean.staffCode = member.id
                                splitSectionBean.deptName = if (!member.absolutePath.isNullOrEmpty()) {
                                    member.absolutePath
                                } else if (!member.deptName.isNullOrEmpty()) {
                                    member.deptName
                                } else {
                                    member.corpName
                                }
                                splitSectionBeans.add(splitSectionBean)
                            }
                        }
                        // Replaces any earlier split, and step 1 shows the result.
                        splitSectionHelper.setData(splitSectionBeans)

                        dispatchState = 1
                        refreshViewState()
                    }

                    // Only reports the new deadline, built the same way as in step 6; the step
                    // stays at 11 until the host calls showDeadline.
                    11 -> {
                        val dateTime = dayList[dayWheel.currentItem].getDateStr() + hourList[hourWheel.currentItem].getTimeStr()
                        doneTimeListener.onDoneTimeSelected(dateTime)
                    }
                    else -> {

                    }
                }

            }
        })
        //关闭点击事件
        closeView.setOnClickListener(object : View.OnClickListener {
            // The dialog cannot be closed while a dispatch is uploading.
            override fun onClick(v: View?) {
                if (dispatchState == 2) {
                    showToast("任务正在分派中")
                    return
                }
                dismiss()
            }
        })

        setOnDismissListener(DialogInterface.OnDismissListener {
            this@DispatchDialog.dismissPopups()
        })
        // Draws the starting step before the wheels are set up below.
        refreshViewState()

        //初始化分派时间选择控件
        dayWheel.setWheelBackground(DrawableRes2.bg_ast_dispatch_date_picker)
        dayWheel.setWheelForeground(DrawableRes2.bg_ast_dispatch_date_picker)
        hourWheel.setWheelForeground(DrawableRes2.bg_ast_dispatch_date_picker)
        hourWheel.setWheelBackground(DrawableRes2.bg_ast_dispatch_date_picker)
        dayWheel.setCenterSelectedBitmap(true)
        hourWheel.setCenterSelectedBitmap(true)
        dayWheel.initWheel()
        hourWheel.initWheel()
        dayWheel.setIsLeft(true)

        //判断当前时间决定时间从哪里开始
        val calendar: Calendar = Calendar.getInstance()
        // The next full hour is the earliest deadline offered today (onDayScrolled): from 17:xx,
        // today offers only 18:00. From 18:xx on, or before 8:00, startHour falls outside 9..18,
        // so the day list is filled from offset 1. The second day is preselected, so hours start
        // at 9:00.
        val startHour = calendar.get(Calendar.HOUR_OF_DAY) + 1
        if (startHour in 9..18) {
            CommonUtils.fillDayList(0, dayList)
        } else {
            CommonUtils.fillDayList(1, dayList)
        }
        populateHourWheel(9)
        dayWheel.setVisibleItems(4)
        dayWheel.setViewAdapter(DayWheelAdapter(context, dayList))
        // Preselects the second day and the last hour; with hours 9 to 18 that is index 9, 18:00.
        // The change listener is added only afterwards, so these preset selections do not rebuild
        // the hour list.
        dayWheel.currentItem = 1
        hourWheel.currentItem = hourList.size - 1
        // startHour is captured once here, so a dialog left open past the hour keeps today's
        // earlier lower bound.
        val dayChanged = object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                onDayScrolled(startHour, wheel, oldValue, newValue)
            }
        }
        dayWheel.changingListeners.add(dayChanged)

    }

    /**
     * Each time the dialog is shown, the contact picker is cleared and reloaded, the flow restarts
     * at step 7 and the members are no longer treated as coming from a combination.
     */
    override fun onShow() {
        val begin = System.currentTimeMillis()
        //重置联系人选择
        memberHelper.selectedUsers.clear()
        memberHelper.setSearchMode(true)
        memberHelper.etSearch.setText("")
        memberHelper.refreshSelectedCount()
        memberHelper.searchAdapter.setData(null)
        memberHelper.navAdapter.setData(null)
        memberHelper.deptAdapter.setData(null)
        memberHelper.userAdapter.setData(null)
        memberHelper.initialLoad = true
        memberHelper.loadContent()
        dispatchState = 7
        isEditingMembers = false
        refreshViewState()
        "耗时：${System.currentTimeMillis() - begin}"
    }

    /**
     * Width is the display's full real width. Height is the real height minus the status bar, and
     * minus the navigation bar when there is one; for example 2340 − 80 − 130 = 2130.
     */
    override fun applyWindowLayout() {

        val window = window
        val lp = window!!.attributes
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager


        val display = windowManager.defaultDisplay

        //为获取屏幕宽、高
        val displayMetrics = DisplayMetrics()
        display.getRealMetrics(displayMetrics)
        lp.width = displayMetrics.widthPixels

        if (AsrHelper.hasNavigationBar(context, (context as Activity).window)) {
            lp.height = displayMetrics.heightPixels - DisplayUtils.getStatusBarHeight(context) - AsrHelper.getNavigationBarHeight(context)
        } else {
            lp.height = displayMetrics.heightPixels - DisplayUtils.getStatusBarHeight(context)
        }
        window.setWindowAnimations(animStyle)
        window.attributes = lp

    }

    /**
     * Back is refused while uploading, closes from steps 0 and 4, and steps back elsewhere. Steps
     * 3 and 5 have no branch, so back does nothing there.
     */
    override fun onBackPressed() {
        when (dispatchState) {
            2 -> {
                showToast("任务正在分派中")
            }
            0, 4 -> {
                dismiss()
            }
            8 -> {
                //退回前一个步骤
                dispatchState = if (isEditingMembers) {
                    0
                } else {
                    7
                }
                refreshViewState()
            }
            6 -> {
                //设定截止时间退回
                dispatchState = 1
                refreshViewState()
            }
            1 -> {
                dispatchState = 8
                refreshViewState()
            }
            9, 10, 7 -> {
                dispatchState = 0
                refreshViewState()
            }
            11 -> {
                dispatchState = 4
                refreshViewState()
            }

        }

    }

    /**
     * Clears the candidates first, so null or empty leaves none. The picker is updated only once
     * initData has built it; before that it picks the list up in initData.
     */
    fun setSelectedMembers(members: MutableList<ContactUserEntity>?) {
        selectedMembers.clear()
        if (!members.isNullOrEmpty()) {
            selectedMembers.addAll(members)
            if (this::memberHelper.isInitialized) {
                memberHelper.setCandidateUsers(members)
            }
        }
    }

    /**
     * 每人一段直接平分
     */
    internal fun splitSectionsEvenly(
        splitSectionBeans: MutableList<SplitSectionBean>,
        members: MutableList<ContactUserEntity>,
        sectionList: MutableList<SectionBean>
    ) {
        // Pairs member i with section i, so the member list must not be longer than the section
        // list. Each label counts just that one section.
        for (index in members.indices) {

            val sectionBean: SectionBean = sectionList[index]
            val member = members[index]
            val sections = mutableListOf<SectionBean>()
            sections.add(sectionBean)
            val splitSectionBean = SplitSectionBean(member.userName, "字数 " + (sectionBean.sectionContent.length - punctuationLength), sections)
            splitSectionBean.smapUid = member.smapUid
            splitSectionBean.staffCode = member.id
            splitSectionBean.startIndex = index
            splitSectionBean.stopIndex = index
            splitSectionBean.deptName = if (!member.absolutePath.isNullOrEmpty()) {
                member.absolutePath
            } else if (!member.deptName.isNullOrEmpty()) {
                member.deptName
            } else {
                member.corpName
            }
            splitSectionBeans.add(splitSectionBean)
        }

    }

    //设置截止时间，改变界面状态
    @SuppressLint("SetTextI18n")
    fun showDeadline(deadline: String) {
        // Moves to the history step and shows the host's deadline in its formatted form.
        dispatchState = 4
        refreshViewState()
        doneTimeView.text = "截止时间${CommonUtils.formatDeadline(deadline)}"
    }

    //显示分派的详情，如果里面有数据，说明已经分派了，这时候要显示分派详情
    @SuppressLint("SetTextI18n")
    fun showDispatchDetail(dispatchDetailBean: DispatchDetailBean) {

        //先将所有的状态设置成已分派
        if (null != dispatchDetailBean.edit) {
            // Entries in edit are marked as having a task before notEdit entries are appended, so
            // only the edit entries carry the flag.
            for (detail: DispatchTaskBean in dispatchDetailBean.edit) {
                detail.hasTask = true
            }
        }

        //notEdit 和 edit 合并为一个list来显示
        if (null != dispatchDetailBean.notEdit && !dispatchDetailBean.notEdit.isNullOrEmpty()) {
            (dispatchDetailBean.edit as MutableList<DispatchTaskBean>).addAll(dispatchDetailBean.notEdit)
        }

        // edit is asserted non-null and is cast to a mutable list above, so the host must supply a
        // mutable edit list. The first entry's deadline stands for all of them.
        if (!dispatchDetailBean.edit!!.isEmpty()) {
            //以第一个时间为标准显示时间
            val deadline = dispatchDetailBean.edit[0].deadlines
            if (!TextUtils.isEmpty(deadline)) {
                doneTimeView.text = "截止时间${CommonUtils.formatDeadline(deadline)}"
            }
        }
        dispatchTaskHelper.setData(dispatchDetailBean.edit)
        refreshViewState()
        //全部驳回
        if (dispatchDetailBean.edit.all { it.isReject == 1 }) {
            nextStepView.visibility = View.GONE
            customMemberView.visibility = View.GONE
        }

    }

    interface CompleteListener

    /**
     * Called when the withdraw confirmation popup asks whether it may close.
     */
    interface RevokeListener {
        fun onRevoke()
    }

    /**
     * Receives the staff code of the history row whose SMS view was tapped.
     */
    interface SmsRequestListener {
        fun onSmsRequested(staffCode: String)
    }

    /**
     * Called by onDispatchFinished before the success step is drawn.
     */
    interface DispatchTrackListener {
        fun onTrack()
    }


    /**
     * Receives the date-and-time string chosen when the deadline is changed in step 11.
     */
    interface DoneTimeListener {
        fun onDoneTimeSelected(dateTime: String)
    }

    /**
     * Receives the request built in step 6.
     */
    interface DispatchRequestListener {
        fun onDispatchRequest(dispatchRequest: DispatchRequest)
    }

    interface SubmitListener

}
