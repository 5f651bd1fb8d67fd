/*
 * Drives a contact picker screen that browses a department tree, searches contacts and collects up
 * to 100 selected users. loadContent passes department responses to showDeptData, which caches
 * them by department id, fills the user and sub-department lists and sets the breadcrumb bar;
 * openDeptAt trims that bar when the user navigates back. Searches start from the keyboard's
 * search action, merge server results with local matches from candidateUsers, and show in a
 * separate pane. selectedUsers is the shared selection: the user-list click, the search click and
 * the dialog's removal callback all update it, and the latter two also copy the isAdded flag onto
 * other visible copies of the same user. A window layout listener switches to the search pane when
 * the keyboard opens, and release unregisters it and disposes pending requests.
 */
package ixbevio

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactDeptListAndUserListEntity
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.IdNameEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * mView must contain every view id looked up below, because each lookup is force-unwrapped and a
 * missing id throws during construction. A null selectionListener switches the footer to a confirm
 * button instead of the selected-users link.
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class ContactPickerView(mView: View, private val activity: Activity, private val selectionListener: ContactPicker?) {

    /**
     * Holds every request subscription passed to addDisposable, so release can cancel them all
     * together; it is created on first use.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }
    private val rootView: View = mView
    private val searchResultList: RecyclerView = mView.findViewById<RecyclerView>(R.id.rv_search_list)!!
    private val deptList: RecyclerView = mView.findViewById<RecyclerView>(R.id.rv_dept)!!
    val etSearch: EditText = mView.findViewById<EditText>(R.id.et_search)!!
    private val userList: RecyclerView = mView.findViewById<RecyclerView>(R.id.rv_user)!!
    val matchedCountView: TextView = mView.findViewById<TextView>(R.id.tv_matched_count)!!
    val footerView: View = mView.findViewById<View>(R.id.fl_footer)!!

    private val contentView: View = mView.findViewById<View>(R.id.fl_content)!!
    private val navigationLayout: View = mView.findViewById<View>(R.id.ll_navigation)!!
    private val userDeptLayout: View = mView.findViewById<View>(R.id.ll_user_dept)!!
    private val searchContentView: View = mView.findViewById<View>(R.id.ll_search_content)!!

    private val showSelectedView: TextView = mView.findViewById<TextView>(R.id.tv_show_selected)!!
    private val cancelView: View = mView.findViewById<View>(R.id.tv_cancel)!!
    private val confirmView: View = mView.findViewById<View>(R.id.tv_confirm)!!
    private var keyboardShown = false // 记录键盘是否显示
    private var keyboardHeight = 0
    private val keyboardThreshold = 200 // 阈值，用于判断键盘是否显示
    /**
     * Set by the selected-users dialog's show and dismiss listeners. While it is true, the layout
     * listener ignores height changes, so neither keyboardShown nor the search pane changes while
     * the dialog is up.
     */
    private var dialogShowing = false
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Id of the department whose content is shown or being fetched. showDeptData files each
     * response under this id, so it must be set before loadContent runs.
     */
    private var curDeptId: String = "00000000000000000000"
    private var curDeptName = "示例公司"
    private val deptNavigationList: RecyclerView = mView.findViewById<RecyclerView>(R.id.rv_dept_navigation)!!

    /**
     * Responses keyed by department id and filled by showDeptData. openDeptAt reuses them on
     * back-navigation, and findUserById searches all of them.
     */
    private val deptCache = HashMap<String, ContactDeptListAndUserListEntity>()
    /**
     * Keyed by user id in insertion order, which is the order that getSelectedUsers and the dialog
     * receive.
     */
    val selectedUsers = LinkedHashMap<String, ContactUserEntity>()// 已选的用户列表
    /**
     * Replaced by setCandidateUsers and matched locally against each search keyword.
     */
    private val candidateUsers = ArrayList<ContactUserEntity>()// 全部的用户列表
    val navAdapter: DeptNavAdapter = DeptNavAdapter()

    val userAdapter = ContactUserCheckDelegate()
    val deptAdapter = ContactDeptAdapter()
    val searchAdapter: ContactUserCheckDelegate = ContactUserCheckDelegate()
    private lateinit var searchLoadService: LoadService<*>
    private lateinit var contentLoadService: LoadService<*>

    private var selectedDialog: SelectedUsersDialog? = null
    /**
     * True from the constructor's first request until the first showDeptData, which then seeds the
     * navigation bar from the response. While it is true, loadContent asks for the root contacts
     * instead of curDeptId.
     */
    var initialLoad = false

    /**
     * Updated only by the search action. A response whose keyword no longer equals it is dropped.
     */
    private var searchKeyword = ""// 当前搜索关键字
    init {
        etSearch.setFilters(arrayOf<InputFilter>(SpecialCharFilter(), UnsupportedCharFilter()))
        // Without a listener the picker shows a confirm button. With one it shows the
        // selected-count link, and the listener is told whether anything is selected.
        confirmView.visibility = if (selectionListener==null) View.VISIBLE else View.GONE
        showSelectedView.visibility = if (selectionListener==null) View.GONE else View.VISIBLE
        cancelView.visibility = View.GONE
        // The last breadcrumb is the current department, so tapping it does nothing; tapping an
        // earlier one returns to that department.
        navAdapter.onRowClickListener = BaseAdapter2.OnRowClickListener { _, _, pos ->
            if (pos != navAdapter.itemCount - 1) {
                openDeptAt(pos)
            }
        }
        navAdapter.onItemClickListener = BaseAdapter2.OnItemClickListener { _, v, _ ->
            if (v.id == R.id.right_icon) {
                // The right icon goes up one level. With breadcrumbs [A, B, C], itemCount is 3, so
                // openDeptAt(1) leaves [A, B] with B current.
                openDeptAt(navAdapter.itemCount - 2)
            }
        }
        deptNavigationList.layoutManager =
            LinearLayoutManager(mView.context, LinearLayoutManager.HORIZONTAL, false)
        deptNavigationList.adapter = navAdapter

        deptList.adapter = deptAdapter

        userList.adapter = userAdapter
        userList.isNestedScrollingEnabled = false
        deptList.isNestedScrollingEnabled = false
        userList.isFocusableInTouchMode = false
        deptList.isFocusableInTouchMode = false

        searchResultList.adapter = searchAdapter

        // Drilling into a sub-department appends a breadcrumb and always fetches from the server,
        // even when that department is already in deptCache.
        deptAdapter.onItemClickListener = BaseAdapter2.OnItemClickListener { _, _, pos ->
            val dept = deptAdapter.data[pos]
            curDeptId = dept.deptId
            curDeptName = dept.deptName
            navAdapter.data.add(IdNameEntity().apply {
                name = curDeptName
                deptId = curDeptId
            })
            navAdapter.notifyDataSetChanged()
            loadContent()
        }

        val ssb = SpannableString("支持输入 \"姓名 公司/部门\" 进行精确搜索")
        // Sets the whole hint to 12dp regardless of the field's own text size.
        ssb.setSpan(AbsoluteSizeSpan(12, true), 0, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        etSearch.hint = ssb
        val builder = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback()) //添加各种状态页
            .addCallback(ErrorCallback())
            .build()
        // The search and content panes get separate LoadSir wrappers, so each can show loading,
        // empty or error on its own. Only the content pane reloads when its error page is tapped.
        searchLoadService = builder.register(searchContentView)
        contentLoadService =
            builder.register(userDeptLayout, object : Callback.OnReloadListener {
                override fun onReload(v: View) {
                    loadContent()
                }
            })
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = etSearch.text.toString()
                if (searchKeyword.isEmpty()) {
                    ToastUtil.showToast("搜索的内容不能为空")
                    return@setOnEditorActionListener true
                } else {
                    // Captured so the callbacks can tell whether a newer search has replaced this
                    // one.
                    val key = searchKeyword
                    // Clears old results before the loading state appears.
                    searchAdapter.data = null
                    searchLoadService.showCallback(LoadingCallback::class.java)

                    RecordApiHelper.getService().searchContacts(key)
                        .doOnNext {
                            "thread:" + Thread.currentThread().name
                            if (it.code != "200") {
                                throw Exception(it.message)
                            }
                            if (!it.result.isNullOrEmpty()) {
                                // 去除当前用户
                                if (!CommonUtils.getCurrentUserId().isNullOrEmpty()) {
                                    // Removes the signed-in user from the results. A user matches
                                    // if its smapUid, id or phone equals the current user id.
                                    it.result.removeAll { user ->
                                        user.smapUid == CommonUtils.getCurrentUserId()
                                                || user.id == CommonUtils.getCurrentUserId()
                                                || user.phone == CommonUtils.getCurrentUserId()
                                    }
                                }
                                // 本地找到的联系人
                                val partMatchedContacts = AsrHelper.filterContacts(key, candidateUsers)
                                // Local matches go first so that distinctBy, which keeps the first
                                // element per id, prefers them. For example, local [u1] plus
                                // server [u1, u2] becomes [u1, u2], using the local u1 object.
                                it.result.addAll(0, partMatchedContacts)
                                // 服务端的和本地的去重
                                it.result = it.result.distinctBy { user -> user.id }
                            } else {
                                // An empty or missing result becomes an empty list, so onSuccess
                                // shows the not-found footer.
                                it.result = ArrayList()
                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResultObserver<List<ContactUserEntity>>(object : RequestCallback<List<ContactUserEntity>> {
                            override fun onStart() {}

                            override fun onRequestSubscribed(d: Disposable) {
                                addDisposable(d)
                            }

                            override fun onSuccess(t: List<ContactUserEntity>) {
                                // Ignores late responses. If the user searched A and then B, and
                                // A's response arrives last, searchKeyword is B and nothing is
                                // shown.
                                if (searchKeyword == key) {
                                    //部分用户是已添加的
                                    t.forEach { user ->
                                        user.isAdded = selectedUsers.values.any { it.id == user.id }
                                    }
                                    if (t.isEmpty()) {
                                        matchedCountView.text = "找不到该用户，请检查您输入的名字是否有误"
                                        matchedCountView.setTextColor(
                                            ContextCompat.getColor(
                                                mView.context, R.color.color_blue_7FFF
                                            )
                                        )
                                        footerView.visibility = View.VISIBLE
                                    } else {
                                        footerView.visibility = View.GONE
                                    }
                                    searchAdapter.data = t
                                    searchLoadService.showSuccess()
                                }
                            }

                            override fun onError(errorMsg: String?) {
                                ToastUtil.showToast(errorMsg)
                                searchLoadService.showCallback(ErrorCallback::class.java)
                            }

                            override fun onCompleted() {}
                        }))
                    CommonUtils.hideKeyboard(mView.context, etSearch)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        searchAdapter.onItemClickListener = BaseAdapter2.OnItemClickListener { _, _, pos ->
            if (selectedUsers.size >= 100 && !selectedUsers.containsKey(searchAdapter.data[pos].id)) {
                ToastUtil.showToastWithGravity("任务成员数不能大于100", Gravity.CENTER)
            } else {
                val beAddUser = searchAdapter.data[pos]
                beAddUser.isAdded = !beAddUser.isAdded
                if (beAddUser.isAdded) {
                    selectedUsers[beAddUser.id] = beAddUser
                } else {
                    selectedUsers.remove(beAddUser.id)
                }
                searchAdapter.notifyItemChanged(pos)
                refreshSelectedCount()
                //联动处理部门用户
                val p = findUserById(beAddUser.id)
                if (p != null) {
                    p.isAdded = beAddUser.isAdded
                    if (userAdapter.data.contains(p)) {
                        userAdapter.notifyItemChanged(userAdapter.data.indexOf(p))
                    }
                }
            }
        }

        userAdapter.onItemClickListener = BaseAdapter2.OnItemClickListener { _, _, pos ->
            if (selectedUsers.size >= 100 && !selectedUsers.containsKey(userAdapter.data[pos].id)) {
                ToastUtil.showToastWithGravity("任务成员数不能大于100", Gravity.CENTER)
            } else {
                val beAddUser = userAdapter.data[pos]
                beAddUser.isAdded = !beAddUser.isAdded
                if (beAddUser.isAdded) {
                    selectedUsers[beAddUser.id] = beAddUser
                } else {
                    selectedUsers.remove(beAddUser.id)
                }
                userAdapter.notifyItemChanged(pos)
                refreshSelectedCount()
            }
        }
        showSelectedView.setOnClickListener {// 查看已选的人
            // The dialog is built once with a snapshot of the selection. Later taps give it a
            // fresh snapshot and title instead of rebuilding it.
            if (selectedDialog == null) {
                selectedDialog =
                    SelectedUsersDialog(
                        rootView.context,
                        selectedUsers.values.toList(),
                        selectionListener,
                        SelectedUsersDialog.OnUserRemovedListener { id ->
                            selectedUsers[id]?.let {
                                selectedUsers.remove(id)
                                it.isAdded = false
                                candidateUsers.find { u -> u.id == it.id }?.isAdded = false
                                findUserById(it.id)?.let { u ->
                                    u.isAdded = false
                                    if (userAdapter.data.contains(u)) {
                                        userAdapter.notifyItemChanged(userAdapter.data.indexOf(u))
                                    }
                                }
                            }
                            for ((index, u) in searchAdapter.data.withIndex()) {
                                if (u.id == id) {
                                    u.isAdded = false
                                    searchAdapter.notifyItemChanged(index)
                                    break
                                }
                            }
                            refreshSelectedCount()
                        })
                selectedDialog?.setOnDismissListener { dialogShowing = false }
                selectedDialog?.setOnShowListener { dialogShowing = true }
            } else {
                selectedDialog?.userAdapter?.data = selectedUsers.values.toList()
                selectedDialog?.titleView?.text =
                    "已选（${selectedDialog?.userAdapter?.data?.size}）"
            }
            selectedDialog?.show()
        }
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight = activity.window.decorView.height
            // The height hidden below the visible frame. For example, a 2000px decor view with its
            // visible bottom at 1200 gives 800, above the 200 threshold, so the keyboard counts as
            // shown.
            val keypadHeight = screenHeight - r.bottom
            if (!dialogShowing){
                if (keypadHeight > keyboardThreshold) {
                    keyboardHeight = keypadHeight
                    // Only the hidden-to-shown transition switches to the search pane. Repeated
                    // layout passes while the keyboard stays open do nothing more.
                    if (!keyboardShown) {
                        keyboardShown = true
                        // 键盘显示时执行的代码
                        setSearchMode(false)
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false
                        //隐藏时
                    }
                }
            }
        }
        // Registered on the activity's decor view, which outlives this object, so release must
        // remove it.
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        cancelView.setOnClickListener {
            // Cancel clears the query and results, hides the keyboard and returns to the
            // department lists.
            etSearch.setText("")
            CommonUtils.hideKeyboard(rootView.context, etSearch)
            searchAdapter.data = null
            searchLoadService.showSuccess()
            setSearchMode(true)
        }
        // Sent while initialLoad is still false, so this first request asks for curDeptId's
        // contacts. initialLoad is set right after, and results are delivered later on the main
        // thread, so showDeptData treats this response as the initial one.
        loadContent()
        initialLoad = true
    }

    /**
     * Replaces the source of local search matches and hides the footer while keeping its space.
     */
    fun setCandidateUsers(candidateUsers: List<ContactUserEntity>) {
        this.candidateUsers.clear()
        this.candidateUsers.addAll(candidateUsers)
        footerView.visibility = View.INVISIBLE
    }

    private fun findUserById(userId: String): ContactUserEntity? {
        // Searches all cached departments. If a user appears in several, the match from the last
        // department in HashMap iteration order is returned; null means no cached department lists
        // the user.
        val u = deptCache.values.mapNotNull { it.user }.flatten().lastOrNull {
            it.id == userId
        }
        return u
    }

    private fun openDeptAt(pos: Int) {
        // Keeps breadcrumbs 0 through pos, so pos becomes the last and current entry.
        navAdapter.data = navAdapter.data.subList(0, pos + 1)
        curDeptName = navAdapter.data[pos].name
        curDeptId = navAdapter.data[pos].deptId
        // A cached department shows immediately; otherwise its content is fetched for the new
        // curDeptId.
        deptCache.get(curDeptId).let {
            if (it == null) {
                loadContent()
            } else {
                showDeptData(it)
            }
        }
    }

    fun loadContent() {
        // While the initial load is still pending, the department lists are brought back in front
        // of the search pane.
        if (initialLoad) {
            setSearchMode(true)
        }
        contentLoadService.showCallback(LoadingCallback::class.java) // 加载中
        // The root request is used only before the first response arrives. Afterwards every load
        // targets curDeptId.
        val o = if (initialLoad) {
            RecordApiHelper.getService().getRootContacts()
        } else {
            RecordApiHelper.getService().getDeptContacts(curDeptId)
        }
        // Non-200 codes are thrown as exceptions carrying the server message, so they travel down
        // the stream as errors.
        o.map {
            if (it.code != "200") {
                throw Exception(it.message)
            }
            it
        }.subscribeOn(Schedulers.io()) // 在io线程发起请求
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
            .subscribe(ResultObserver<ContactDeptListAndUserListEntity>(object : RequestCallback<ContactDeptListAndUserListEntity> {
                override fun onStart() {

                }

                override fun onRequestSubscribed(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(t: ContactDeptListAndUserListEntity) {
                    // Response users are new objects, so their isAdded flags are restored from
                    // selectedUsers by id, on the main thread where the selection changes.
                    t.user?.forEach { u ->
                        if (selectedUsers[u.id] != null) {
                            u.isAdded = true
                        }
                    }
                    showDeptData(t)
                }

                override fun onError(e: String?) {
                    ToastUtil.showToast(e)
                    contentLoadService.showCallback(ErrorCallback::class.java)
                }

                override fun onCompleted() {

                }
            }))
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun showDeptData(it: ContactDeptListAndUserListEntity) {
        // The first response defines the breadcrumb root. Its deptInfos become the whole bar with
        // the first entry current, or a single fixed entry is used when none come back.
        if (initialLoad) {
            if (!it.deptInfos.isNullOrEmpty()) {
                val first = it.deptInfos.first()
                curDeptId = first.deptId
                curDeptName = first.name
                navAdapter.data = it.deptInfos
            } else {
                curDeptId = "00000000000000000000"
                curDeptName = "示例集团"
                navAdapter.data = listOf(IdNameEntity().apply {
                    name = "示例集团"
                    deptId = "00000000000000000000"
                })
            }
        }
        initialLoad = false
        // Cached under the id that is current at this moment. On the first response that is the id
        // just taken from deptInfos.
        deptCache[curDeptId] = it
        userAdapter.data = it.user
        deptAdapter.data = it.subDept
        // When there are neither users nor sub-departments, the empty state replaces the lists.
        if (it.user.isNullOrEmpty() && it.subDept.isNullOrEmpty()) {
            contentLoadService.showCallback(EmptyCallback::class.java) // 空
            return
        }
        contentLoadService.showSuccess()
    }

    fun release() {
        disposables.let {
            // A disposed CompositeDisposable disposes anything added to it later, so requests
            // started after release are cancelled as soon as they subscribe.
            it.dispose()
        }
        // Removes the keyboard listener added in init, then dismisses and drops the dialog if one
        // was created.
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        if (selectedDialog != null) {
            if (selectedDialog!!.isShowing) {
                selectedDialog!!.dismiss()
            }
            selectedDialog = null
        }
    }

    /**
     * @param isSearchMode true 展示部门与成员列表，false 展示搜索结果
     */
    fun setSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            searchLoadService.showSuccess()
            // Returning to the lists re-checks the empty state from the adapters' current data.
            if (userAdapter.data.isEmpty() && deptAdapter.data.isEmpty()){
                contentLoadService.showCallback(EmptyCallback::class.java)
            }else{
                contentLoadService.showSuccess()
            }
        } else {
            // In the search pane, the content wrapper is reset to its success state.
            contentLoadService.showSuccess()
        }
        navigationLayout.visibility = if (isSearchMode) View.VISIBLE else View.GONE
        userDeptLayout.visibility = if (isSearchMode) View.VISIBLE else View.GONE
        footerView.visibility = if (isSearchMode) View.VISIBLE else View.GONE
        searchContentView.visibility = if (isSearchMode) View.GONE else View.VISIBLE
        cancelView.visibility = if (isSearchMode) View.GONE else View.VISIBLE
    }

    /**
     * Called after every selection change; the listener learns whether anything is selected.
     */
    fun refreshSelectedCount() {
        showSelectedView.text = "查看已选成员（${selectedUsers.keys.size}）"
        selectionListener?.onVisibilityChanged(selectedUsers.isNotEmpty())
    }

    /**
     * Returns a new list in selection order, so later changes to selectedUsers do not change it.
     */
    fun getSelectedUsers(): List<ContactUserEntity> {
        return selectedUsers.values.toList()
    }

}
