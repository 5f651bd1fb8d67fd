/*
 * Edits one combination's name and member list inside an Activity, shows the members in a
 * flow-laid RecyclerView, and saves or deletes the combination on the server. combinationMembers
 * is the one list shared by MemberAdapter, the delete icons, validation and the request JSON, so
 * every change to it must be followed by an adapter notify and updateEmptyView. mCombination must
 * be assigned before save or delete, because the request callbacks read it and copy accepted edits
 * into it. Each request callback adds its Disposable to disposables, and onDetachedFromWindow
 * clears them. A global layout listener watches the window's visible height to move focus on the
 * name field as the keyboard opens and closes.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ixbevio.BaseActivity2
import ixbevio.CombinationCallback3
import ixbevio.Callback2
import ixbevio.CommonUtils
import ixbevio.DisplayUtils
import ixbevio.HintDialog
import ixbevio.MessageCallback
import ixbevio.RecordApiHelper
import ixbevio.RequestCallback
import ixbevio.ResultObserver
import ixbevio.StateView
import ixbevio.ToastUtil

import com.evledex.asrsdk.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evledex.asrsdk.bean.CombinationBean
import com.evledex.asrsdk.bean.ContactUserEntity
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

/**
 * JvmOverloads generates constructors with one, two and three arguments, and each passes 0 as the
 * fourth, defStyleRes, argument of LinearLayout.
 */
class CombinationDetailView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle, 0) {

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException;
     * saveCombination, deleteCombination and every callback's onSuccess read it.
     */
    lateinit var mCombination: CombinationBean
    /**
     * Nullable, and every call goes through ?., so an unset listener just skips the notification.
     */
    private var operationListener: CombinationCallback3? = null
    private var dispatchVisibleListener: StateView? = null
    /**
     * bindLeftView and bindRightView read this when called, so set it before binding the title
     * bar.
     */
    @JvmField
    var creating = false
    /**
     * Zero means no height is recorded yet; the first layout pass only stores a baseline.
     */
    private var lastWindowHeight = 0
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private val disposables: CompositeDisposable = CompositeDisposable()
    val combinationMembers: MutableList<ContactUserEntity> = ArrayList()
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    val mMemberAdapter: MemberAdapter by lazy { MemberAdapter() }
    /**
     * ViewStub.inflate can run only once, and lazy guarantees that; the first updateEmptyView call
     * triggers it.
     */
    private val emptyView: View by lazy {
        this.findViewById<ViewStub>(R.id.emptyViewStub)!!.inflate()
    }
    /**
     * The keyboard listener acts only when this is 9 or 10; it is assigned from outside this
     * class.
     */
    var state = -1
    /**
     * One shared instance, so bindRightView can remove it before re-adding it and repeated binding
     * never leaves two delete buttons.
     */
    private val deleteTextView: TextView by lazy {
        TextView(context).apply {
            text = "删除组合"
            setPadding(
                DisplayUtils.dpToPxRounded(12f),
                DisplayUtils.dpToPxRounded(12f),
                DisplayUtils.dpToPxRounded(12f),
                DisplayUtils.dpToPxRounded(12f)
            )
            setTextColor(ContextCompat.getColor(this.context, R.color.color_red_F24242))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setOnClickListener {
                confirmDelete()
            }
        }
    }


    init {
        // attachToRoot is true, so the layout's children go straight into this LinearLayout and
        // the findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.dialog_combination_detail, this, true)
        val flm = FlowLayoutManager()
        flm.setAlignment(Alignment.LEFT)
        findViewById<RecyclerView>(R.id.rvCombinationMember)!!.layoutManager = flm
        // The context must be an Activity or this throws ClassCastException. showLoading and
        // dismissLoading further require a BaseActivity2.
        val decorView = (context as Activity).window.decorView
        // Example: baseline 1920, keyboard opens and the frame becomes 1100; the drop of 820
        // exceeds 200, so in state 9 or 10 the name field takes focus and 1100 becomes the
        // baseline. Back at 1920 the rise clears focus. Changes of 200 or less are ignored, and in
        // other states the baseline is never updated.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener addOnGlobalLayoutListener@{
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            if (lastWindowHeight == 0) {
                lastWindowHeight = height
                return@addOnGlobalLayoutListener
            }
            if (lastWindowHeight == height) {
                return@addOnGlobalLayoutListener
            } else if ((lastWindowHeight - height) > 200) { //键盘弹出
                if (state == 9 || state == 10) {
                    findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.requestFocus()
                    lastWindowHeight = height
                }
            } else if ((height - lastWindowHeight) > 200) {
                if (state == 9 || state == 10) {
                    findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.clearFocus()
                    lastWindowHeight = height
                }
            }
        }
    }

    /**
     * The cursor moves to the end of the text, and the keyboard is posted so it opens after the
     * focus change has been processed.
     */
    fun focusNameInput() {
        findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.requestFocus()
        findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!
            .setSelection(findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.length())

        findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.post {
            showKeyboard()
        }
    }

    fun bindLeftView(leftView: View) {
        leftView.visibility = View.VISIBLE
        val leftText = leftView.findViewById<TextView>(R.id.tvBackText)!!
        leftText.visibility = View.VISIBLE
        // The label and onLeftViewClick both branch on creating, so they stay consistent only if
        // creating does not change after binding.
        leftText.text = if (creating) "取消创建" else "保存并返回"
        leftView.setOnClickListener {
            onLeftViewClick(it)
        }
    }

    /**
     * When editing, the view closes only through saveCombination's onSuccess; a failed validation
     * or request keeps it open.
     */
    private fun onLeftViewClick(it: View) {
        if (creating) {
            dispatchVisibleListener?.onHide()
            scheduleHideKeyboard()
        } else {
            saveCombination()
        }
    }

    /**
     * Must run after every change to combinationMembers, because only it toggles between the empty
     * view and the list.
     */
    fun updateEmptyView() {
        if (combinationMembers.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvCombinationMember)!!.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvCombinationMember)!!.visibility = View.VISIBLE
        }
    }

    fun bindRightView(rightView: View) {
        val extrasView: RelativeLayout = rightView.findViewById<RelativeLayout>(R.id.rlTitleBarRightExtras)!!
        val closeView: View = rightView.findViewById<ImageView>(R.id.iv_close)!!
        closeView.visibility = View.GONE
        extrasView.visibility = View.VISIBLE
        // removeView is a no-op when the button is absent, so this keeps at most one copy in
        // extrasView.
        extrasView.removeView(deleteTextView)
        if (!creating) {
            extrasView.addView(deleteTextView)
        }
    }


    /**
     * The name is checked first, so an invalid form shows exactly one toast.
     */
    fun validateForm(): Boolean {
        if (!validateCombinationName(trimCombinationName)) {
            return false
        }
        if (!validateMembers(combinationMembers)) {
            return false
        }
        return true
    }

    /**
     * Paired with onDetachedFromWindow so the listener is registered only while attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as Activity).window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as Activity).window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // clear disposes every pending request, so callbacks do not touch this view after detach,
        // and the container stays usable if the view is attached again.
        disposables.clear()
    }

    companion object {
        @JvmStatic
        fun buildCombinationJson(bean: CombinationBean, list: List<ContactUserEntity>): JsonObject {
            // A null editName makes the JSON fall back to bean.name.
            return buildCombinationJsonWithName(bean, list, null)
        }

        @JvmStatic
        fun buildCombinationJsonWithName(
            bean: CombinationBean,
            list: List<ContactUserEntity>,
            editName: String?
        ): JsonObject {
            val valObject = JsonObject()
            // When the id is null or empty the key is left out, so the same builder serves both
            // new and existing combinationss.
            if (!TextUtils.isEmpty(bean.id)) {
                valObject.addProperty("id", bean.id)
            }
            valObject.addProperty("groupName", editName ?: bean.name)
            valObject.addProperty("createFlag", 1)
            valObject.addProperty("businessType", 1)
            val memberArray = JsonArray()
            list.forEach {
                val memberObject = JsonObject()
                memberObject.addProperty("memberName", it.userName)
                memberObject.addProperty("smapUid", it.smapUid)
                // staffCode takes the entity's id field.
                memberObject.addProperty("staffCode", it.id)
                memberArray.add(memberObject)
            }
            valObject.add("members", memberArray)
            return valObject
        }


        @JvmStatic
        fun validateCombinationName(name: String?): Boolean {
            val message = if (TextUtils.isEmpty(name)) {
                "组合名称不能为空..."
            } else if (!CommonUtils.isOverLength(name)) {
                return true
            } else {
                "请输入16个字符以内的组合名称"
            }
            ToastUtil.showToastWithGravity(message, Gravity.CENTER)
            return false
        }

        @JvmStatic
        fun validateMembers(list: List<ContactUserEntity>): Boolean {
            if (list.isEmpty()) {
                ToastUtil.showToast("您还没有添加任务成员...")
                return false
            }
            return true
        }
    }

    private fun showKeyboard() {
        CommonUtils.showKeyboard(
            findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.context,
            findViewById(R.id.etCombinationName)
        )
    }

    private fun hideKeyboard() {
        CommonUtils.hideKeyboard(
            findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.context,
            findViewById(R.id.etCombinationName)
        )
    }


    /**
     * Copies the entries into the view's own list, so later removals through the delete icons
     * leave the caller's list unchanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCombinationMemberList(users: List<ContactUserEntity>) {
        combinationMembers.clear()
        combinationMembers.addAll(users)
        updateEmptyView()
        mMemberAdapter.notifyDataSetChanged()
    }

    fun setOnDispatchCenterViewVisibleListener(listener: StateView) {
        this.dispatchVisibleListener = listener
    }

    fun setOnOperationCombinationListener(listener: CombinationCallback3) {
        this.operationListener = listener
    }

    /**
     * bind captures the item rather than its position, since positions shift once other members
     * are removed.
     */
    internal inner class MemberViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById<TextView>(R.id.tvName)!!
        private val deleteIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivDelete)!!
        fun bind(item: ContactUserEntity) {
            nameText.text = item.userName
            deleteIcon.setOnClickListener {
                onDeleteClick(item)
            }
        }

        private fun onDeleteClick(item: ContactUserEntity) {
            // The index is looked up at click time using equals; -1 means the item is already
            // gone, for example after a double tap.
            val positionFount = combinationMembers.indexOf(item)
            if (positionFount == -1) {
                return
            }
            combinationMembers.removeAt(positionFount)
            mMemberAdapter.notifyItemRemoved(positionFount)
            updateEmptyView()
        }
    }

    inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // With a null parent, the item root's XML layout_ attributes are not applied and
            // RecyclerView supplies default layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_ast_task_dispatch_combination_member_flow,
                null,
                false,
            )
            return MemberViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates MemberViewHolder.
            val holder1 = holder as MemberViewHolder
            val user: ContactUserEntity = this@CombinationDetailView.combinationMembers[position]
            holder1.bind(user)
        }

        override fun getItemCount(): Int {
            return this@CombinationDetailView.combinationMembers.size
        }
    }

    /**
     * Read fresh from the field on every access, so the value sent and the value stored in
     * onSuccess can differ if the text changes while the request is running.
     */
    val trimCombinationName: String
        get() = findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.text.toString().trim()

    /**
     * 保存组合
     */
    fun saveCombination() {
        if (!validateForm()) {
            return
        }
        // mCombination is updated only in onSuccess, so a failed save leaves the stored name and
        // members as they were.
        val j1: RequestCallback<Any> = object : RequestCallback<Any> {
            // The loading dialog is shown in onRequestSubscribed and dismissed by every other callback.
            // Whichever of success, error or complete runs last, it ends hidden.
            override fun onStart() {
                dismissLoading()
            }

            override fun onRequestSubscribed(d: Disposable) {
                // Subscriptions are collected here so that onDetachedFromWindow can pass them all
                // to disposables.clear().
                disposables.add(d)
                showLoading()
            }

            override fun onSuccess(o: Any?) {
                dismissLoading()
                // Copies the accepted edits into mCombination before listeners are notified, then
                // rebuilds its display member names.
                mCombination.name = trimCombinationName
                mCombination.members.clear()
                mCombination.members.addAll(combinationMembers)
                mCombination.generateDisplayMemberName()
                ToastUtil.showToastWithGravity("保存成功", Gravity.CENTER)
                dispatchVisibleListener?.onHide()
                scheduleHideKeyboard()
                operationListener?.onCombinationChanged(mCombination)
            }

            override fun onError(message: String?) {
                dismissLoading()
                ToastUtil.showToastWithGravity(
                    if (message == null) "请求发生异常" else message,
                    Gravity.CENTER
                )
            }

            override fun onCompleted() {
                dismissLoading()
            }
        }
        // The request runs on the io scheduler and results arrive on the main thread, which the
        // callbacks require because they touch views and dialogs.
        RecordApiHelper.getService()
            .updateUserGroups(
                buildCombinationJsonWithName(
                    mCombination,
                    combinationMembers,
                    trimCombinationName
                )
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ResultObserver<Any>(j1))
    }

    fun confirmDelete() {
        HintDialog(context).setTitleAndContent("提示", "是否要删除当前组合?").apply {
            dialogHeight = DisplayUtils.dpToPxRounded(150f)
            // canDismiss starts the delete and returns true, so the dialog closes while the
            // request runs.
            clickCallback = object : HintDialog.ClickCallback() {
                override fun canDismiss(): Boolean {
                    deleteCombination()
                    return true
                }
            }
            show()
        }
    }

    /**
     * Throws ClassCastException unless the context is a BaseActivity2.
     */
    private fun showLoading() {
        (context as BaseActivity2).loadingDialog.show()
    }

    private fun dismissLoading() {
        (context as BaseActivity2).loadingDialog.dismiss()
    }

    /**
     * Sends mCombination.id; the result goes through DeleteCombinationCallback.
     */
    private fun deleteCombination() {
        val j1 = DeleteCombinationCallback(this)
        RecordApiHelper.getService()
            .removeUserGroup(mCombination.id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ResultObserver<Any>(j1))
    }

    /**
     * A nested class with an explicit view reference; it reaches private members of the view, as
     * an inner class could.
     */
    class DeleteCombinationCallback internal constructor(view: CombinationDetailView) :
        RequestCallback<Any> {
        private val view: CombinationDetailView = view
        override fun onStart() {
            view.dismissLoading()
        }

        override fun onRequestSubscribed(d: Disposable) {
            view.disposables.add(d)
            view.showLoading()
        }

        override fun onSuccess(o: Any?) {
            view.dismissLoading()
            // A null result falls back to the default success text.
            ToastUtil.showToastWithGravity(o as String? ?: "删除成功", Gravity.CENTER)
            view.dispatchVisibleListener?.onHide()
            view.scheduleHideKeyboard()
            // Reports the deleted combination through onCombinationSelected, not
            // onCombinationChanged.
            view.operationListener?.onCombinationSelected(this.view.mCombination)
        }

        override fun onError(message: String?) {
            view.dismissLoading()
            ToastUtil.showToastWithGravity(message ?: "请求发生异常", Gravity.CENTER)
        }

        override fun onCompleted() {
            view.dismissLoading()
        }
    }

    /**
     * Unlike CreateCombinationCallback, it updates only the given bean, shows no toast, leaves the
     * view visible, and reports errors through messageCallback only when one is given.
     */
    class CreateCombinationWithListenerCallback constructor(
        view: CombinationDetailView,
        messageCallback: MessageCallback?,
        bean: CombinationBean,
        callback2: Callback2?
    ) : RequestCallback<Any> {
        private var bean: CombinationBean
        private val view: CombinationDetailView
        private val callback2: Callback2?
        private val messageCallback: MessageCallback?
        override fun onStart() {
            view.dismissLoading()
        }

        override fun onRequestSubscribed(d: Disposable) {
            view.disposables.add(d)
            view.showLoading()
        }

        override fun onSuccess(o: Any?) {
            // The request's result is stored as the new id before display names are rebuilt and
            // listeners run.
            bean.id = o as String?
            bean.generateDisplayMemberName()
            view.dismissLoading()
            this.view.operationListener?.onCombinationChanged(this.bean)
            this.callback2?.run()
        }

        override fun onError(message: String?) {
            view.dismissLoading()
            if (messageCallback != null) {
                messageCallback.onMessage(if (message == null) "请求发生异常" else message)
            }
        }

        override fun onCompleted() {
            view.dismissLoading()
        }

        init {
            this.view = view
            this.messageCallback = messageCallback
            this.bean = bean
            this.callback2 = callback2
        }
    }

    /**
     * On success, copies the returned id, trimmed name and current members into mCombination, then
     * closes the view as saveCombination does.
     */
    class CreateCombinationCallback(view: CombinationDetailView) :
        RequestCallback<Any> {
        private val view: CombinationDetailView = view
        override fun onStart() {
            view.dismissLoading()
        }

        override fun onRequestSubscribed(d: Disposable) {
            view.disposables.add(d)
            view.showLoading()
        }

        override fun onSuccess(o: Any?) {
            view.mCombination.id = o as String?
            view.mCombination.name = view.trimCombinationName
            view.mCombination.members.clear()
            view.mCombination.members.addAll(view.combinationMembers)
            view.mCombination.generateDisplayMemberName()
            view.dismissLoading()
            ToastUtil.showToastWithGravity("创建成功", Gravity.CENTER)
            view.dispatchVisibleListener?.onHide()
            view.scheduleHideKeyboard()
            view.operationListener?.onCombinationChanged(view.mCombination)
        }

        override fun onError(message: String?) {
            view.dismissLoading()
            ToastUtil.showToastWithGravity(message ?: "请求发生异常", Gravity.CENTER)
        }

        override fun onCompleted() {
            view.dismissLoading()
        }
    }


    /**
     * Posting defers the hide until the current click or callback has finished on the main thread.
     */
    private fun scheduleHideKeyboard() {
        findViewById<BanSpecialCharEditText>(R.id.etCombinationName)!!.post {
            hideKeyboard()
        }
    }
}
