/*
 * Panel that loads the member combinations from the record API and lists them in a RecyclerView.
 * Above the list are two header rows: one opens the directory through a StateView listener, and
 * one shows a section title. Below the list is a footer that starts a new combination. While the
 * request runs, the list is hidden and an AstDelayLoading appears only if the wait passes 200 ms.
 * On success the shared combinations list is refilled in place, any createFlag 2 entry is moved to
 * the top, and the adapter is notified. Clicks are forwarded to listeners set from outside; any
 * listener left null turns its click into a no-op.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.content.Context
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.BaseAdapter2
import ixbevio.CombinationCallback
import ixbevio.CombinationCallback2
import ixbevio.DisplayUtils
import ixbevio.MultiTypeAdapter
import ixbevio.ItemViewHolder
import ixbevio.RecordApiHelper
import ixbevio.RequestCallback
import ixbevio.ResultObserver
import ixbevio.StateView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.CombinationBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 组合弹窗，显示组合列表
 */
class CombinationView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, 0) {

    // disposable 容器
    private val disposables = CompositeDisposable()

    // LayoutInflater
    private val mLayoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    // 通讯录添加ItemView
    private val mCorporateDirectoryHeaderView: View by lazy {
        mLayoutInflater.inflate(R.layout.header_ast_task_dispatch_combination_corporate_directory, null, false).apply {
            setOnClickListener {
                // 显示通讯录
                dispatchCenterViewListener?.onShow()
            }
        }
    }

    // 提示顶部分段分割ItemView (常用成员组合)
    private val mContentTitleHeaderView: TextView by lazy {
        TextView(context).apply {
            // Text and styling are applied only when a context is available.
            context?.run {
                text = "• 常用成员组合"
                setTextColor(ContextCompat.getColor(context, R.color.color_gray_33))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(
                        DisplayUtils.dpToPxRounded(15f),
                        DisplayUtils.dpToPxRounded(16f),
                        DisplayUtils.dpToPxRounded(15f),
                        DisplayUtils.dpToPxRounded(16f)
                    )
                }
            }
        }
    }

    // 组合列表数据源
    val combinations = ArrayList<CombinationBean>()

    // 显示组合列表adapter
    val adapter = CombinationAdapter(combinations)

    // 点击创建组合布局方法
    private fun onCreateClick(view: View?) {
        // The true flag with a null bean marks the create path; onEditClick sends false with the
        // bean to edit.
        combinationDetailListener?.onCombinationResult(true, null)
    }

    // 创建组合Layout
    private lateinit var llCreateCombination: LinearLayout

    // 显示通讯录监听事件
    private var dispatchCenterViewListener: StateView? = null

    // 组合编辑监听事件
    private var combinationDetailListener: CombinationCallback? = null

    // 显示组合成员详情列表监听事件
    private var combinationMemberListListener: CombinationCallback2? = null

    init {
        // Attaches the layout to this view, so the later findViewById calls for rvCombination and
        // loading find their views.
        mLayoutInflater.inflate(R.layout.dialog_ast_task_dispatch_combination, this, true)
        adapter.setNewData(combinations)
        adapter.addHeaderView(mCorporateDirectoryHeaderView)
        adapter.addHeaderView(mContentTitleHeaderView)
        val footerView = mLayoutInflater.inflate(R.layout.footer_craete_combination, null, false).apply {
            // This lateinit field must be assigned here, before updateBackground runs two lines
            // below; otherwise that call would throw.
            llCreateCombination = findViewById<LinearLayout>(R.id.llCreateCombination)!!
        }
        // The list is still empty here, so the footer gets the fully rounded shape.
        updateBackground()
        footerView.setOnClickListener(this::onCreateClick)
        adapter.addFooterView(footerView)
        findViewById<RecyclerView>(R.id.rvCombination)!!.adapter = adapter

        // 请求组合列表
        getCombinationList()
    }

    // 设置显示通讯录listener
    fun setOnDispatchCenterViewVisibleListener(listener: StateView) {
        this.dispatchCenterViewListener = listener
    }

    // 设置组合详情listener
    fun setOnShowCombinationDetailViewListener(listener: CombinationCallback) {
        this.combinationDetailListener = listener
    }

    // 设置显示组合成员详情listener
    fun setOnShowCombinationMemberListListener(listener: CombinationCallback2) {
        this.combinationMemberListListener = listener
    }

    private fun showLoading() {
        // Only the spinner is delayed; the list is hidden at once.
        findViewById<AstDelayLoading>(R.id.loading)!!.showDelayed()
        findViewById<RecyclerView>(R.id.rvCombination)!!.visibility = View.GONE
    }

    private fun showList() {
        findViewById<AstDelayLoading>(R.id.loading)!!.run {
            visibility = View.GONE
            // Resetting the flag cancels a reveal that is still pending. For example, if a
            // response arrives 120 ms after showLoading, the spinner never appears, and the next
            // showDelayed() call is armed again.
            showDelayed = true
        }
        findViewById<RecyclerView>(R.id.rvCombination)!!.visibility = View.VISIBLE
        // The list contents may have changed, so the footer shape is recomputed.
        updateBackground()
    }

    private fun moveCreateItemToTop() {
        // Only the first entry with createFlag 2 moves. For example, [A, C(2), B] becomes [C, A,
        // B].
        val createCombinationBean = combinations.find { it.createFlag == 2 }
        if (createCombinationBean != null) {
            combinations.remove(createCombinationBean)
            combinations.add(0, createCombinationBean)
        }

    }

    /**
     * 根据组合列表内容设置创建组合布局的背景
     */
    fun updateBackground() {
        // The footer is fully rounded when it has no row above it, or only the createFlag 2 row.
        // Otherwise it is rounded only at the bottom so that it closes the card below the rows.
        llCreateCombination.background = ContextCompat.getDrawable(context!!,
                if (combinations.isEmpty() || (combinations.size == 1 && combinations[0].createFlag == 2)) {
                    R.drawable.shape_ast_task_dispatch_round
                } else {
                    R.drawable.shape_item_ast_task_dispatch_round_bottom
                }
        )
    }

    private fun getCombinationList() {
        // The work runs on the io scheduler, and results are delivered on the main thread so the
        // callbacks can touch views.
        RecordApiHelper.getService()
                .getCombinationList(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultObserver<List<CombinationBean>>(object : RequestCallback<List<CombinationBean>> {
                    override fun onStart() {
                        showList()
                    }

                    override fun onRequestSubscribed(d: Disposable) {
                        // The subscription is kept so onDetachedFromWindow can cancel a request
                        // that is still in flight.
                        disposables.add(d)
                        showLoading()
                    }

                    override fun onCompleted() {
                        showList()
                    }

                    override fun onError(msg: String?) {
                        showList()
                    }

                    override fun onSuccess(data: List<CombinationBean>?) {
                        // When data is null the current list is kept, but the view is still shown
                        // and refreshed.
                        data?.apply {
                            forEach {
                                // Display names are built before the rows bind, so convert can
                                // read displayMemberName directly.
                                it.generateDisplayMemberName()
                            }
                            combinations.clear()
                            combinations.addAll(this)
                            moveCreateItemToTop()
                        }
                        showList()
                        adapter.notifyDataSetChanged()
                    }
                }))
    }

    // 取消订阅
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing is final: disposables added later are disposed at once. The request starts
        // only from init, so a re-attached view does not reload.
        disposables.dispose()
    }

    /**
     * Inner class, so the adapter can read the outer combinations list and the listeners.
     */
    inner class CombinationAdapter(data: List<CombinationBean>) : MultiTypeAdapter<CombinationBean, ItemViewHolder>(data) {

        init {
            // 点击item显示组合成员列表
            this@CombinationAdapter.onRowClickListener = BaseAdapter2.OnRowClickListener { _, _, position ->
                onItemClick(position)
            }
            // 添加item布局
            mapLayoutRes(1, R.layout.item_ast_task_dispatch_combination)
            // View types 1 and 2 use separate layouts. Only type 1 rows get position-based corners
            // and an edit button.
            mapLayoutRes(2, R.layout.item_last_ast_task_dispatch_combination)
        }

        override fun convert(helper: ItemViewHolder, item: CombinationBean?) {
            item as CombinationBean?
            when (helper.itemViewType) {
                1 -> {
                    helper.findView<ConstraintLayout>(R.id.root).background =
                            ContextCompat.getDrawable(context,
                                                      (helper.adapterPosition - headerLayoutCount).let {
                                                          // The data index is adapterPosition minus
                                                          // headerLayoutCount. With the two headers here,
                                                          // adapterPosition 2 gives index 0, which is
                                                          // top-rounded. Index 1 is top-rounded only when the
                                                          // row before it has createFlag 2. Reading
                                                          // combinations[0] is safe there because index 1
                                                          // implies at least two items.
                                                          if (it == 0 || (it == 1 && combinations[0].createFlag == 2)) {
                                                              R.drawable.shape_item_ast_task_dispatch_round_top
                                                          } else {
                                                              R.drawable.shape_item_ast_task_dispatch_round_middle
                                                          }
                                                      })

                    // 组合名称
                    helper.findView<TextView>(R.id.tvCombinationName).text = item?.name
                    // 成员列表名称
                    helper.findView<TextView>(R.id.tvMember).text = item?.displayMemberName
                    // 编辑图标按钮
                    helper.findView<ImageView>(R.id.ivEdit).setOnClickListener(fun(_: View?) = this.onEditClick(item))
                }
                // Type 2 rows show only the name and members, with no background or edit click.
                2 -> {
                    helper.findView<TextView>(R.id.tvCombinationName).text = item?.name
                    helper.findView<TextView>(R.id.tvMember).text = item?.displayMemberName
                }
            }
        }

        private fun onItemClick(position: Int) {
            // The row at this position in the adapter's data is passed to the member-list
            // listener.
            combinationMemberListListener?.onCombinationSelected(data[position] as CombinationBean)
        }

        /**
         * Passing false marks editing an existing combination, as opposed to the create footer.
         */
        private fun onEditClick(data: CombinationBean?) {
            // 编辑组合详情
            this@CombinationView.combinationDetailListener?.onCombinationResult(false, data)
        }
    }
}
