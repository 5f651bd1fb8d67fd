/*
 * Hosts a hot-word editor where each row of a RecyclerView is a HotWordBean held in the
 * HotWordInputItem adapter's data list. The add, remove and validate helpers change that list,
 * refresh each item's state from the presenter's findIndex, then rebind the whole adapter. On
 * submit, blank rows are dropped, every word must have at least two characters, and the words go
 * to setRecentRecords. The AstListView callback hideLoading sets submitStatus to 1, which turns
 * the submit button into a close button. A global layout listener works out whether the soft
 * keyboard is showing, scrolls to the last row when the keyboard opens and trims blank rows when
 * it closes.
 */
package com.evledex.asrsdk.ui

import com.evledex.asrsdk.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.AlertDialog2
import ixbevio.AstListView
import ixbevio.BasePresenter
import ixbevio.BaseTitleActivity
import ixbevio.ClickUtils
import ixbevio.CommonUtils
import ixbevio.DisplayUtils
import ixbevio.HotWordBean
import ixbevio.HotWordInputItem
import ixbevio.HotWordPresenter
import ixbevio.RecordPresenterBase
import ixbevio.ToastUtil

class AstSuggestActivity : BaseTitleActivity<HotWordPresenter>(), AstListView {
    override fun onLoadingFinished(){
        dismissLoadingDialog()
    }

    /**
     * Swaps the input panel for the status panel, hides the submit button and sets submitStatus to
     * 1, so the next tap on tvSubmit calls finish instead of submitting again.
     */
    override fun hideLoading() {
        setPanelVisible(false)
        findViewById<TextView>(R.id.tvSubmit)!!.visibility = View.GONE
        submitStatus = 1
        CommonUtils.hideKeyboard(this, findViewById(R.id.statusView))
    }

    /**
     * Replaces the adapter's whole wordSet with the given map rather than merging into it.
     */
    override fun setSelectedStates(
        words: HashMap<String, Boolean>
    ) {
        mAdapter.wordSet.clear()
        mAdapter.wordSet.putAll(words)
    }

    @SuppressLint("SetTextI18n")
    override fun showMessage(msg: String) {
        ToastUtil.showToast("提交失败:$msg")
        CommonUtils.hideKeyboard(this, findViewById(R.id.statusView))
    }

    /**
     * 提交状态：提交完成后为 1
     */
    private var submitStatus = 0
    // 软键盘是否弹出
    private var keyboardShown = false
    /**
     * onNextClick appends a row just like the header button does. onInput shows tvSubmit when the
     * flag is true and hides it when the flag is false.
     */
    private val mAdapter: HotWordInputItem = HotWordInputItem(
        onNextClick = {
            addEmptyWord()
        },
        onInput = { isValid ->
            if (isValid) {
                val tvSubmit = R.id.tvSubmit
                if (findViewById<TextView>(tvSubmit)?.visibility == View.GONE) findViewById<TextView>(tvSubmit)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvSubmit)?.visibility = View.GONE
            }
        }
    )

    /**
     * Lazy, so the header added in initPage and the view that gets the btnAdd listener are the
     * same instance.
     */
    private val addButton: View by lazy {
        View.inflate(this, R.layout.layout_ast_hotword_add_btn, null)
    }

    // 判定软键盘弹出的高度差
    private val threshold = 200

    override fun getLayoutId(): Int {
        return R.layout.activity_ast_suggest
    }

    override fun createPresenter(): HotWordPresenter {
        return HotWordPresenter(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initPage() {
        mAdapter.addHeaderView(getAddButtonView())

        contentRoot.removeView(titleLayout)


        // 点击完成按钮：有输入时确认是否放弃
        ClickUtils.setSafeClickListener(findViewById<TextView>(R.id.tvFinish)!!) {
            CommonUtils.hideKeyboard(this@AstSuggestActivity, this)
            val data = mAdapter.getData()
            // Closes without a prompt when there are no rows or every word is empty. Otherwise it
            // asks first.
            if (data.isEmpty() || !hasAnyText()) {
                finish()
            } else {
                AlertDialog2(context)
                    .setTitleAndContent("提示", "填写的内容将不会保存，您确认要取消吗？")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .apply {
                        // Sets the dialog height to 150dp, converted to pixels and rounded.
                        dialogHeight = DisplayUtils.dpToPxRounded(150f)
                    }
                    .apply { buttonCallback = object : AlertDialog2.ButtonCallback() {
                        override fun onConfirm(): Boolean {
                            finish()
                            return true
                        }
                    } }.show()
            }

        }

        // 点击保存按钮：
        ClickUtils.setSafeClickListener(findViewById<TextView>(R.id.tvSubmit)!!) {
            mAdapter.focusPending = false
            removeEmptyWords()
            // 0 means nothing has been submitted yet. After hideLoading sets 1, this button only
            // closes the page.
            if(submitStatus == 0){
                mAdapter.focusPending = true
                // removeEmptyWords runs first and puts back one blank row if the list became
                // empty. That blank row fails here, so an empty list shows the toast. For example,
                // ["ab", "c"] fails because "c" has one character, while ["ab", "cd"] is sent to
                // the presenter.
                if (allWordsValid()) {
                    (presenter as RecordPresenterBase).
                        setRecentRecords(mAdapter.getData().map { it.word } as ArrayList<String>)

                } else {
                    ToastUtil.showToast("请输入2个字以上的热词")
                    mAdapter.focusRequested = false
                    mAdapter.notifyDataSetChanged()
                }
            }else{
                finish()
            }

        }

        // 点击返回按钮
        ClickUtils.setSafeClickListener(findViewById<View>(R.id.btnReturn)!!) {
            finish()
        }
        ClickUtils.setSafeClickListener(findViewById<View>(R.id.iv_back)!!) {
            finish()
        }

        // 头部添加按钮：添加空热词并显示提交按钮
        getAddButtonView().findViewById<View>(R.id.btnAdd)!!.setOnClickListener {
            addEmptyWord()
            val tvSubmit = R.id.tvSubmit
            if (findViewById<TextView>(tvSubmit)?.visibility == View.GONE) findViewById<TextView>(tvSubmit)?.visibility = View.VISIBLE
        }

        findViewById<RecyclerView>(R.id.rvHotWordList)!!.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, view, position ->
            if (view.id == R.id.iv_clear) {
                // At least one row is always kept, so a delete is ignored when the list has one
                // row or none.
                if (mAdapter.getData().isEmpty() || mAdapter.getData().size <= 1) return@setOnItemClickListener
                // 获取当前要删除的 item
                val layoutManager =
                    findViewById<RecyclerView>(R.id.rvHotWordList)!!.layoutManager as LinearLayoutManager
                // The header occupies layout slots before the data rows, so the data position is
                // shifted by the header count to find the row's view.
                val itemView: View? = layoutManager.findViewByPosition(position + mAdapter.getHeaderLayoutCount())
                val editText = itemView?.findViewById<EditText>(R.id.et_content)

                // 如果要删除的 editText 是正在输入的焦点，则关掉小键盘
                if (editText?.hasFocus() == true) {
                    currentFocus?.let {
                        CommonUtils.hideKeyboard(this, it)
                        it.clearFocus()
                    }
                }

                // Removal uses the data position, not the layout position.
                mAdapter.getData().removeAt(position)
                mAdapter.focusRequested = false
                mAdapter.notifyDataSetChanged()
            }
        }

        setPanelVisible(true)

        findViewById<ImageView>(R.id.iv_back)!!

        // Starts the page with one blank row. This also runs the uniqueness check on the empty
        // list, which passes.
        addEmptyWord()

        // 延迟清焦点
        findViewById<ImageView>(R.id.iv_back)!!.postDelayed({
            currentFocus?.clearFocus()
        }, 200)

        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect().also { window.decorView.getWindowVisibleDisplayFrame(it) }
            // The keyboard counts as shown when the decor height minus the visible frame bottom is
            // more than 200 px. For example, a height of 2000 and a bottom of 1200 gives 800, so
            // it is shown.
            val kbdShown = window.decorView.height - r.bottom > threshold
            // keyboardShown turns this into edge detection: each branch runs once per open or
            // close, not on every layout pass.
            if (kbdShown && !keyboardShown) {
                if (mAdapter.focusedPosition == mAdapter.getData().size - 1) {
                    // Scrolls only when the focused row is the last data row. The header count is
                    // added to get the layout position.
                    findViewById<RecyclerView>(R.id.rvHotWordList)!!.smoothScrollToPosition(  mAdapter.getData().size - 1 + mAdapter.getHeaderLayoutCount())
                }

                // 仅在软键盘首次弹出时执行一次
                keyboardShown = true
            } else if (!kbdShown && keyboardShown) {
                // 键盘收起，重置标记
                keyboardShown = false

                // Closing the keyboard trims blank rows, and the list falls back to a single blank
                // row if it becomes empty.
                removeEmptyWords()

                // 安全清除焦点
                currentFocus?.clearFocus()
            }
        }
    }

    private fun getAddButtonView(): View {
        return addButton
    }

    /** 只检查热词唯一性，不管长度 */
    private fun allWordsUnique(): Boolean {
        // Refreshes every item's state. Any item whose state is 1 makes the result false, and the
        // loop keeps going so every state is still updated.
        var allUnique = true
        mAdapter.getData().forEach { item ->
            // 查重
            item.state = (presenter as RecordPresenterBase).findIndex(item.word)  // 更新重复状态
            if (item.state == 1) {
                allUnique = false
            }
        }
        return allUnique
    }

    /** 只移除空字符串热词 */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeEmptyWords() {
        // The filter has a side effect: it refreshes the state of every item while it collects the
        // empty ones.
        val toDelete = mAdapter.getData().filter { item ->
            item.state = (presenter as RecordPresenterBase).findIndex(item.word)  // 更新重复状态
            item.word.isEmpty()
        }

        toDelete.forEach { mAdapter.getData().remove(it) }

        // 列表为空时补一个空热词
        if(mAdapter.getData().isEmpty()){
            // Adds a placeholder row so the list is never left empty.
            val bean = HotWordBean("")
            mAdapter.getData().add(bean)
        }

        mAdapter.notifyDataSetChanged()
    }

    /** 允许添加空词，先校验过往所有热词是否唯一 */
    @SuppressLint("NotifyDataSetChanged")
    private fun addEmptyWord() {
        mAdapter.focusPending = false
        // A new row is added only when no item has state 1. Otherwise the adapter is rebound and a
        // toast asks the user to finish the current input first.
        if (allWordsUnique()) {
            val bean = HotWordBean("")
            mAdapter.getData().add(bean)
            mAdapter.focusRequested = false
            mAdapter.focusPending = true
            mAdapter.notifyDataSetChanged()

            // 滚动到底部
            findViewById<ImageView>(R.id.iv_back)!!.postDelayed({
                // Delayed 200 ms so the scroll happens after notifyDataSetChanged has laid out the
                // new last row.
                findViewById<RecyclerView>(R.id.rvHotWordList)!!.smoothScrollToPosition(mAdapter.getData().size - 1 + mAdapter.getHeaderLayoutCount())
            }, 200)
            // 弹起软键盘
            if (currentFocus != null) {
                // Shows the keyboard only if some view already has focus.
                CommonUtils.showKeyboard(this, currentFocus)
            }
            return
        } else {
            mAdapter.focusPending = true
            mAdapter.focusRequested = false
            mAdapter.notifyDataSetChanged()
            ToastUtil.showToast("请先完成当前输入")
            return
        }
    }

    /** 显示或隐藏热词输入布局 */
    private fun setPanelVisible(printMode: Boolean) {
        // true shows the input panel and finish button and hides the status panel and back icon.
        // false does the opposite.
        findViewById<LinearLayout>(R.id.hotWordView)!!.visibility = if (printMode) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFinish)!!.visibility = if (printMode) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.statusView)!!.visibility =if (printMode) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_back)!!.visibility = if (printMode) View.GONE else View.VISIBLE
    }

    /** 点击“取消”时判断是否有输入 */
    private fun hasAnyText(): Boolean = mAdapter.getData().any { it.word.isNotEmpty() }

    /** 是否所有热词长度都至少为 2，同时更新重复状态 */
    private fun allWordsValid(): Boolean {
        // A word of length 0 or 1 fails, for example "a", while "ab" passes. Every item's state is
        // refreshed even after a failure is found.
        var allValid = true
        mAdapter.getData().forEach { item ->
            item.state = (presenter as RecordPresenterBase).findIndex(item.word)  // 更新重复状态
            // 长度校验
            if (item.word.length <= 1 ) {
                allValid = false
            }
        }
        return allValid
    }

    companion object {
        /** 对外启动入口 */
        fun start(ctx: Context) {
            // Launches this activity from any Context. The intent carries no extras.
            ctx.startActivity(Intent(ctx, AstSuggestActivity::class.java))
        }
    }
}
