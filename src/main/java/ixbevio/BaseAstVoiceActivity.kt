/*
 * Base screen for a list of recording records: it keeps an adapter of ConvertRecordEntity rows,
 * reacts to presenter callbacks and EventBus events by finding the matching row and redrawing it,
 * and offers per-row actions such as transcribe, rename, export, dispatch and delete. Rows are
 * matched by their id when one is given, otherwise by appFileID. Subclasses supply the adapter
 * through createAdapter, and onCreate builds it and its optional header before calling
 * super.onCreate. Actions that need storage access store the chosen row in curItem and curPosition
 * first, then run at once if permission is held, or later from onPermissionsGranted. When
 * notifying the adapter, data indexes are offset by headerLayoutCount because list mode 1 adds a
 * header.
 */
package ixbevio

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.UploadFileEntity
import com.evledex.asrsdk.bean.ast.AstRenameEvent
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.DispatchDetailBean
import com.evledex.asrsdk.bean.ast.DispatchRequest
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.RecordItemInfo
import com.evledex.asrsdk.bean.ast.SectionBean
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.AstMainActivity
import com.evledex.asrsdk.ui.AstResultActivity
import com.evledex.asrsdk.ui.DefaultZdListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

abstract class BaseAstVoiceActivity<T : RecordPresenter<*>> : BaseTitleActivity<T>(), ConvertView,
    EasyPermissions.PermissionCallbacks {
    /**
     * These two codes tell requestStoragePermission and onPermissionsGranted which action to
     * resume: writeRequestCode leads to processRecord, importRequestCode leads to opening the
     * record.
     */
    private val writeRequestCode = 9001
    private val importRequestCode = 9002
    protected val exportRequestCode = 9003


    private var popupWindow: PopupWindow? = null
    private var emailDialog: ShareEmailDialog? = null
    private var astDispatchDialog: DispatchDialog? = null
    /**
     * Row chosen for a pending action; permission callbacks and the export options read it with
     * !!, so it must be set before they run, and curPosition must belong to the same row.
     */
    private var curItem: ConvertRecordEntity? = null
    private var curPosition: Int = -1
    /**
     * Read in onCreate to decide whether the empty-state header is added, and in showText to
     * decide whether a NameValue event is posted, so a different value must be set before
     * onCreate.
     */
    protected var listMode: Int = 1
    protected lateinit var mAdapter: ConvertRecordItem
    /**
     * Cleared while the long-press popup is showing and set back to true by that popup's dismiss
     * listener.
     */
    protected var itemTouchEnabled = true

    /**
     * Finds the row by id, or by appFileID when id is null or empty, removes it, and calls
     * refreshList. For example, id null and appFileID "a1" removes the first row whose appFileID
     * is "a1". If no row matches, nothing happens.
     */
    final override fun showText(id: String?, appFileID: String) {
        val position = mAdapter.data.indexOfFirst {
            if (id.isNullOrEmpty()) {
                it.appFileID == appFileID
            } else {
                it.id == id
            }
        }
        if (position != -1) {
            // The entity is captured before removal so its id and appFileID can still be posted
            // afterwards.
            val entity = mAdapter.data[position]
            mAdapter.removeAt(position)
            refreshList()
            val mode = listMode
            if (mode == 1) {
                EventBus.getDefault().post(NameValue().apply {
                    name = entity.id
                    value = entity.appFileID
                })
            }
        }
    }

    /**
     * Hook called after a row is removed or updated; the default does nothing.
     */
    open fun refreshList() {}

    abstract fun createAdapter(): ConvertRecordItem

    /**
     * Dismisses the long-press menu when the screen stops so the popup is not left showing.
     */
    override fun onStop() {
        super.onStop()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    final override fun showLoading() {
        loadingDialog.show()
    }


    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    final override fun showDialog(s: String, filePath: String) {
        CommonUtils.reserved()
    }

    /**
     * Sets voiceStatus to 0 on the first row with a matching appFileID. Adding headerLayoutCount
     * turns the data index into an adapter position: data index 2 with one header is position 3.
     */
    final override fun showFailure(appFileID: String) {
        val index = mAdapter.data.indexOfFirst {
            it.appFileID == appFileID
        }
        if (index != -1) {
            mAdapter.data[index].voiceStatus = 0
            mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
        }
    }

    /**
     * Makes the same change as showFailure, keyed only by appFileID.
     */
    final override fun showLoadingTip(appFileID: String) {
        val index = mAdapter.data.indexOfFirst {
            it.appFileID == appFileID
        }
        if (index != -1) {
            mAdapter.data[index].voiceStatus = 0
            mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
        }
    }

    final override fun showEmpty(appFileID: String) {

    }

    /**
     * Renames every cached entry whose appFileId matches, not just the first; TextUtils.equals
     * treats two nulls as equal, so a null appFileId renames entries whose appFileId is also null.
     * The posted AstRenameEvent reaches subscribers such as onEvent(AstRenameEvent) below, which
     * renames the visible row.
     */
    final override fun showResult(voiceName: String, id: String?, appFileId: String?) {
        val list =
            AudioRecordSyncPresenter.cacheList
        for (info in list) {
            if (TextUtils.equals(info.appFileId, appFileId)) {
                info.voiceName = voiceName
            }
        }
        EventBus.getDefault().post(
            AstRenameEvent(id, appFileId, voiceName)
        )
    }

    /**
     * Shares the file only if the path is non-empty and names an existing regular file; otherwise
     * shows a not-found toast.
     */
    final override fun showMessage(title: String, filePath: String) {
        if (!TextUtils.isEmpty(filePath) && File(filePath).isFile) {
            CommonUtils.shareFiles(this, listOf(File(filePath)))
            return
        }
        ToastUtil.showToast("文件不存在")
    }

    /**
     * Builds the export menu. Option 268 appears only for one specific package name, 267 only when
     * email export is enabled, and 266 only when curItem has an id; 265 and 264 are always added.
     * The handlers read curItem rather than item, so curItem must be the row being exported.
     */
    final override fun showRecordDetail(
        item: ConvertRecordEntity,
        result: String
    ) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast("文本为空，不可导出")
            return
        }
        // Example: with another package, email export off and curItem holding an id, the menu
        // holds 266, 265 and 264 in that order.
        val list = ArrayList<IconItem>()
        if (TextUtils.equals(packageName, "com.mobile.moanew")) {
            list.add(IconItem(268, CommonUtils.getContactLabel()))
        }
        if (CommonUtils.isEmailExportEnabled()) {
            list.add(IconItem(267, "邮件导出"))
        }
        if (!TextUtils.isEmpty(curItem?.id)) {
            list.add(IconItem(266, "Word导出"))
        }
        list.add(IconItem(265, "TXT导出"))
        list.add(IconItem(264, "复制文本"))
        val dialog = CircularSelectDialog(context, list)
        dialog.selectListener = CircularSelectDialog.SelectionFilter { iconItem ->
            when (iconItem.id) {
                264 -> {
                    CommonUtils.copyToClipboard(context, result)
                    ToastUtil.showToast("内容已复制到剪切板")
                }

                // Writes result to a text file named from curItem's sanitized voiceName and shares
                // it only if a regular file came back.
                265 -> {
                    val textPath = FileUtils.writeTextFile(
                        CommonUtils.sanitizeFileName(
                            curItem!!.voiceName
                        ), result
                    )
                    if (!TextUtils.isEmpty(textPath) && File(textPath).isFile) {
                        CommonUtils.shareFiles(this, listOf(File(textPath)))
                    } else {
                        ToastUtil.showToast("文件不存在")
                    }
                }

                // Word export runs through the presenter; results come back through the
                // ConvertView callbacks. Option 268 below makes the same call with the flag set to
                // true.
                266 -> {
                    showLoadingMessage("正在生成word文件")
                    presenter.exportWord(curItem!!, false)
                }

                // The email dialog gets two callbacks: a keyword search that reports results or
                // failures back to the dialog, and a send step that builds a ShareWithEmail from
                // curItem and the selected contacts.
                267 -> {
                    emailDialog = ShareEmailDialog(this, { keyword ->
                        emailDialog?.showLoading()
                        presenter.searchContacts(
                            keyword!!,
                            { contacts -> emailDialog?.onSearchResult(contacts, keyword) },
                            { error -> emailDialog?.onLoadFailed(error) }
                        )
                    }, { selectedItems ->
                        val bean = ShareWithEmail()
                        bean.shareName = CommonUtils.getShareName()
                        bean.sourceDataType = curItem!!.recordType
                        // Config key is the filter prefix followed by the record id; for prefix
                        // "p" and id "42" it is "p42".
                        val configKey = String.format(
                            "%s%s", AstResultActivity.filterKeyPrefix,
                            curItem!!.id
                        )
                        // The stored value defaults to true and must be a Boolean for the cast;
                        // true gives type 1, false gives type 0.
                        bean.type = if (ConfigStore.get(
                                configKey, true
                            ) as Boolean
                        ) 1 else 0
                        bean.sourceDataId = curItem!!.id
                        bean.userId = CommonUtils.getUserId()
                        bean.details = selectedItems
                        presenter.shareWithEmail(
                            bean,
                            { data -> emailDialog?.markSentResults(data) },
                            { error -> emailDialog?.onSendFailed(error) })
                    })
                    // The contact list is fetched after the dialog is shown, and its result is
                    // added to the dialog through a safe call.
                    emailDialog?.show()
                    presenter.fetchContactList { data -> emailDialog?.addContacts(data) }
                }

                268 -> {
                    showLoadingMessage("正在生成word文件")
                    presenter.exportWord(curItem!!, true)
                }

                else -> {}
            }
            // Runs after every choice, including unknown ids, and reports a status code for
            // curItem. Returning true is the selection listener's result for each option.
            ApiClient.reportHandleStatus(curItem?.id, "6")
            true
        }
        dialog.show()
    }

    /**
     * The adapter, and in list mode 1 its empty-state header, are created before super.onCreate,
     * so they already exist when the base class setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mAdapter = createAdapter()
        if (listMode == 1) {
            val headerView = View.inflate(this, R.layout.layout_loadsir_empty, null)
            mAdapter.addHeaderView(headerView)
        }
        super.onCreate(savedInstanceState)
        setupClicks(mAdapter)
        // A row tap stores the row and its position, then opens the record through the permission
        // check with importRequestCode.
        ClickUtils.setSafeItemClickListener(mAdapter) { _: View, position: Int ->
            curItem = mAdapter.data[position]
            curPosition = position
            requestStoragePermission(importRequestCode)
        }
        // A long press tints the row, shows a small popup menu, and blocks item touches until the
        // popup is dismissed; tapping the popup opens the delete choices.
        mAdapter.onItemLongClickListener =
            BaseAdapter2.OnItemLongClickListener { _, view, position ->
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        this@BaseAstVoiceActivity,
                        R.color.color_gray_divider_F5
                    )
                )
                val entity = mAdapter.data[position]
                val menuView = View.inflate(
                    this@BaseAstVoiceActivity,
                    R.layout.layout_ast_voice_list_menu, null
                )
                // The popup is 100 by 50 dp. Making it focusable and outside-touchable lets a tap
                // outside dismiss it, which fires the dismiss listener below.
                popupWindow = PopupWindow(
                    menuView,
                    DisplayUtils.dpToPx(100f).toInt(),
                    DisplayUtils.dpToPx(50f).toInt()
                ).apply {
                    isOutsideTouchable = true
                    isFocusable = true
                }
                menuView.setOnClickListener {
                    popupWindow?.dismiss()
                    val itemList = ArrayList<IconItem>()
                    // Deleting both the recording and its transcript is always offered; deleting
                    // only the recording is offered only when the voice file exists.
                    itemList.add(IconItem(262, "删除录音和转写记录"))
                    if (entity.voiceExists()) {
                        itemList.add(IconItem(263, "删除录音"))
                    }
                    val dialog = CircularSelectDialog(context, itemList)
                    dialog.selectListener = CircularSelectDialog.SelectionFilter { item ->
                        when (item.id) {
                            262 -> {
                                // A null appFileID is passed as an empty string.
                                presenter.deleteRecord(
                                    entity.id,
                                    entity.recordType,
                                    entity.appFileID ?: ""
                                )
                                ApiClient.reportHandleStatus(entity.id, "5")
                            }

                            263 -> {
                                val appFileID = entity.appFileID
                                // Only the voice file is removed: recordType 1 uses
                                // deleteLocalFiles, 2 uses deleteCachedFiles, 3 does nothing, and
                                // any other type shows an unsupported-type toast. A status code is
                                // reported in every case.
                                when (entity.recordType) {
                                    1 -> presenter.deleteLocalFiles(appFileID)
                                    2 -> presenter.deleteCachedFiles(appFileID)
                                    3 -> {}
                                    else -> ToastUtil.showToast("不支持的类型")
                                }
                                ApiClient.reportHandleStatus(entity.id, "13")
                            }

                            else -> {}
                        }
                        true
                    }
                    dialog.show()
                }
                // The popup is placed at half the row width and at the vertical coordinate
                // computed from the row and the popup content.
                val popLocation = CommonUtils.calculateLocation(view, popupWindow?.contentView)
                popLocation[0] = popLocation[0] - 100
                popupWindow?.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    view.width / 2, popLocation[1]
                )

                // Dismissing the popup, whether by tapping it or tapping outside, restores item
                // touches and the row's normal background.
                popupWindow?.setOnDismissListener {
                    itemTouchEnabled = true
                    view.setBackgroundResource(R.drawable.selector_ast_voice_item)
                }
                // Returning true consumes the long press, so no plain click follows it.
                itemTouchEnabled = false
                true
            }
    }

    /**
     * The email dialog is dismissed if showing, released and dropped so it does not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (emailDialog != null) {
            if (emailDialog!!.isShowing) emailDialog!!.dismiss()
            emailDialog!!.release()
            emailDialog = null
        }
    }

    /**
     * Ignores positions of -1 or past the end, copies the three edit and status flags from the
     * event, and redraws that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun itemStateChanged(event: ItemStateEvent) {
        val position = event.position
        if (position != -1 && position < mAdapter.data.size) {
            val entity = mAdapter.data[event.position]
            entity.editDelFlag = event.editDelFlag
            entity.editFlag = event.editFlag
            entity.statusFlag = event.statusFlag
            mAdapter.notifyItemChanged(event.position + mAdapter.headerLayoutCount)
        }
    }

    /**
     * With a non-empty id only id matches count; with no id, appFileId is used; with both empty,
     * position is -1 and nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NameUpdateEvent) {
        val position = if (event.id.isNullOrEmpty()) {
            if (event.appFileId.isNullOrEmpty()) -1
            else mAdapter.data.indexOfFirst { event.appFileId == it.appFileID }
        } else {
            mAdapter.data.indexOfFirst { event.id.toString() == it.id }
        }
        if (position != -1) {
            val entity = mAdapter.data[position]
            // For recordType 2, fileType 1 always takes the event content, even null, and sets
            // voiceStatus 1; other file types only fill content that is still empty. Other record
            // types take non-empty content and recount numberOfWords, so "abcde" gives 5.
            if (entity.recordType == 2) {
                if (entity.fileType == 1) {
                    entity.voiceStatus = 1
                    entity.content = event.content
                } else if (entity.content.isNullOrEmpty() && !event.content.isNullOrEmpty()) {
                    entity.voiceStatus = 1
                    entity.content = event.content
                }
            } else {
                if (!event.content.isNullOrEmpty()) {
                    entity.content = event.content
                    entity.numberOfWords = entity.content.length.toLong()
                }
            }
            // An empty or null name leaves the current name in place.
            if (!event.name.isNullOrEmpty()) {
                entity.voiceName = event.name
            }
            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
        }
    }

    /**
     * A holder without a record is ignored; otherwise the adapter replaces the matching row and
     * refreshList runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConvertRecordHolder) {
        if (event.record != null) {
            mAdapter.updateItem(event.record!!)
            refreshList()
        }
    }


    /**
     * Uses findRecordItem, so when the event has an id, only a row with that id is renamed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AstRenameEvent) {
        val info = findRecordItem(mAdapter, event.id, event.appFileID)
        if (info != null) {
            info.item.voiceName = event.newName
            mAdapter.notifyItemChanged(info.index + mAdapter.headerLayoutCount)
        }
    }

    /**
     * Uses findEntity, so a row that has no id yet can still match by appFileID; that row then
     * takes the event's id. voiceStatus is always copied, but updateTime is filled only when
     * status is 2 and the row has none. Unmatched events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadStatusEvent(event: IndexedRecord) {
        val entity = findEntity(
            mAdapter,
            event.record.id,
            event.record.appFileID
        )
        if (entity == null) {
            return
        } else {
            if (entity.id.isNullOrEmpty()) {
                entity.id = event.record.id
            }
        }
        entity.voiceStatus = event.record.voiceStatus
        if (event.record.voiceStatus == 2 && entity.updateTime.isNullOrEmpty()) {
            entity.updateTime = event.record.updateTime
        }
        mAdapter.notifyItemChanged(mAdapter.data.indexOf(entity) + mAdapter.headerLayoutCount)
    }


    /**
     * Handles clicks on a row's child views, told apart by view id; view ids not listed are
     * ignored.
     */
    fun setupClicks(adapter: ConvertRecordItem) {
        ClickUtils.setSafeItemLongClickListener(
            adapter
        ) { view: View, position: Int ->
            val item = adapter.data[position]
            when (view.id) {
                // The voice file's existence is checked again before transcription. A network
                // connection is also needed before the language dialog opens.
                R.id.tv_translate -> {
                    item.initVoiceExists()
                    if (!item.voiceExists()) {
                        showToast("音频文件不存在，不可进行转写")
                    } else if (NetworkTypeUtil.isNetworkAvailable()) {
                        presenter.showLanguageDialog(item, position)
                    } else {
                        showToast(getString(R.string.no_network_error))
                    }
                }

                R.id.tv_rename -> {
                    showRenameDialog(item)
                }


                // The row is stored first because writing may have to wait for the permission
                // result.
                R.id.tv_import -> {
                    curItem = item
                    requestStoragePermission(writeRequestCode)
                }

                // Dispatch applies only to recordType 1. A row with flag set opens the web page
                // built by buildDispatchUrl; otherwise it needs an existing voice file and
                // non-empty content before dispatchItem is called.
                R.id.tv_dispatch -> if (item.recordType == 1) {
                    if (item.flag) {
                        FeedbackWebActivity.startByUrl(context, buildDispatchUrl(item.id))
                    } else {
                        item.initVoiceExists()
                        if (!item.voiceExists()) {
                            showToast("音频文件不存在，不可进行任务分派")
                        } else {
                            val content = item.content
                            if (content.isNullOrEmpty()) {
                                showToast("内容为空无法分派任务")
                            } else {
                                presenter.dispatchItem(item, "1")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The validator rejects empty names and names over 24 characters (a 25-character name fails)
     * and returns false for them. A valid name starts the rename, reports a status code and
     * returns true.
     */
    private fun showRenameDialog(item: ConvertRecordEntity) {
        val dialog = RenameDialog(context, item.voiceName)
        dialog.callback = object : RenameDialog.RenameValidator() {
            override fun validate(newName: String): Boolean {
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showToastRes(R.string.please_input_a_new_file_name)
                    return false
                }
                if (newName.length > 24) {
                    ToastUtil.showToastRes(R.string.please_input_a_file_name_not_more_than_24_char)
                    return false
                }
                presenter.renameRecord(
                    newName,
                    item.recordType,
                    item.appFileID,
                    item.id
                )
                ApiClient.reportHandleStatus(item.id, "4")
                return true
            }
        }
        dialog.show()
    }

    /**
     * If storage permission is held, the action runs at once: writeRequestCode processes the
     * record, any other code opens it. Otherwise an explanation dialog is shown, its next button
     * requests permission, and the result arrives in onPermissionsGranted or onPermissionsDenied.
     */
    private fun requestStoragePermission(requestCode: Int) {
        if (EasyPermissions.hasPermissions(
                context,
                *BaseActivity2.STORAGE_PERMISSION
            )
        ) {
            if (null != curItem) {
                if (requestCode == writeRequestCode) {
                    presenter.processRecord(curItem!!)
                } else {
                    AstMainActivity.openRecord(
                        this, curPosition,
                        curItem!!
                    )
                }
            }
        } else {
            val dialog = PermissionApplyDialog(context, requestCode)
                .setTitleRes(R.string.permission_request_sdcard)
                .setContentRes(R.string.permission_read_sdcard)
            dialog.nextListener = View.OnClickListener { _ ->
                TranslateTextUtils.getStringRes(R.string.sdcard)
                PermissionHelper.requestPermissions(
                    this,
                    requestCode,
                    *BaseActivity2.STORAGE_PERMISSION
                )
            }
            dialog.show()
        }
    }

    final override fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }


    /**
     * Builds the dispatch dialog for one row and wires its track, dispatch, revoke, SMS and
     * deadline listeners to presenter calls. Each listener closes over item and reads
     * astDispatchDialog, which holds the most recently built dialog.
     */
    final override fun showDispatchDetail(
        item: ConvertRecordEntity, mode: Int,
        bean: DispatchDetailBean?, mutableList: MutableList<SectionBean>
    ) {
        astDispatchDialog = DispatchDialog(
            this, item.id, mutableList, item.voiceFilePath, mode,
            object : DispatchDialog.DispatchTrackListener { override fun onTrack() {
                presenter.fetchDispatchDetail(
                    item.id, "1", false,
                    { detail ->
                        if (astDispatchDialog != null && astDispatchDialog!!.isShowing) {
                            astDispatchDialog!!.showDispatchDetail(detail)
                        }
                    },
                    { msg -> ToastUtil.showToast("获取分派任务列表失败：$msg") })
            } },
            DefaultZdListener.INSTANCE,
            object : DispatchDialog.DispatchRequestListener { override fun onDispatchRequest(request: DispatchRequest) {
                // Upload runs only while the dialog is showing, and uploadUrl must be non-null for
                // the !!.
                if (astDispatchDialog != null && astDispatchDialog!!.isShowing) {
                    presenter.uploadAndDispatch(
                        astDispatchDialog!!.uploadUrl!!,
                        item.voiceFilePath, item.appFileID, request,
                        {
                            astDispatchDialog?.onDispatchFinished()
                            // Looked up by identity, so if the row was removed in the meantime
                            // nothing is redrawn. A successful dispatch leaves only editFlag set.
                            val position = mAdapter.data.indexOf(item)
                            if (position != -1) {
                                item.editDelFlag = false
                                item.statusFlag = false
                                item.editFlag = true
                                mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                            }
                        },
                        { msg -> astDispatchDialog?.onDispatchFailed(msg) })
                }
            } },
            object : DispatchDialog.RevokeListener { override fun onRevoke() {
                presenter.checkDispatchStatus(
                    item.id, "1",
                    {
                        // A successful revoke clears all three flags, empties the dialog's
                        // sections and reloads the member list. astDispatchDialog must still be
                        // set for the !! below.
                        val position = mAdapter.data.indexOf(item)
                        if (position != -1) {
                            item.editDelFlag = false
                            item.statusFlag = false
                            item.editFlag = false
                            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                        }
                        astDispatchDialog!!.clearSplitSections()
                        hideLoading()
                        presenter.fetchAllContacts { contactList -> astDispatchDialog?.setSelectedMembers(contactList.toMutableList()) }
                    },
                    { msg ->
                        if (astDispatchDialog != null) {
                            DispatchDialog.showToast(msg)
                        }
                        hideLoading()
                    })
            } },
            object : DispatchDialog.SmsRequestListener { override fun onSmsRequested(remark: String) {
                presenter.dispatchTask(
                    item.id,
                    "1",
                    remark,
                    {
                        ToastUtil.showToastWithGravity("短信发送成功", Gravity.CENTER)
                        hideLoading()
                    },
                    { message ->
                        ToastUtil.showToastWithGravity(message, Gravity.CENTER)
                        hideLoading()
                    })
            } },
            RecordItem(this, item),
            object : DispatchDialog.DoneTimeListener { override fun onDoneTimeSelected(time: String) {
                presenter.updateDispatchDoneTime(
                    item.id, time,
                    {
                        ToastUtil.showToast("分派截止时间修改成功")
                        // The new deadline is shown in the dialog only after the server call
                        // succeeds.
                        astDispatchDialog!!.showDeadline(time)
                        hideLoading()
                    },
                    {
                        hideLoading()
                        ToastUtil.showToast("分派截止时间修改失败")
                    }
                )
            } })
        // Dismissing the dispatch dialog also closes popups it opened itself.
        astDispatchDialog?.setOnDismissListener {
            astDispatchDialog?.dismissPopups()
        }
        // Members load asynchronously, and the result is applied through a safe call.
        presenter.fetchAllContacts { list -> astDispatchDialog?.setSelectedMembers(list.toMutableList()) }
        astDispatchDialog?.show()
        // A detail bean that was already fetched is shown at once; otherwise details are loaded
        // later by the track listener.
        if (bean != null) {
            astDispatchDialog?.showDispatchDetail(bean)
        }
    }


    companion object {
        /**
         * The event's value is used as the id and its key as the appFileID. A matched row has
         * isNew cleared. The whole list is redrawn even when nothing matched, and the match or
         * null is returned.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateEntityFromEvent(
            adapter: ConvertRecordItem,
            messageEvent: StringPair2
        ): ConvertRecordEntity? {
            val entity = findEntity(
                adapter,
                messageEvent.value,
                messageEvent.key
            )
            if (entity != null) {
                entity.isNew = false
            }
            adapter.notifyDataSetChanged()
            return entity
        }

        /**
         * With a non-empty id only id matches; otherwise appFileID is compared. The returned index
         * is a data index, without the header offset.
         */
        protected fun findRecordItem(
            adapter: ConvertRecordItem,
            id: String?,
            appFileId: String?
        ): RecordItemInfo? {
            val position = if (id.isNullOrEmpty()) {
                adapter.data.indexOfFirst {
                    it.appFileID == appFileId
                }
            } else {
                adapter.data.indexOfFirst {
                    it.id == id
                }
            }
            if (position == -1) {
                return null
            }
            val entity = adapter.data[position]
            return RecordItemInfo(entity, position)
        }

        /**
         * Returns the first row in list order that matches. Unlike findRecordItem, when an id is
         * given a row with no id of its own still matches by appFileID. Example: id "7" and
         * appFileId "f1" match a row with no id and appFileID "f1", but not a row with id "8".
         */
        private fun findEntity(
            adapter: ConvertRecordItem,
            id: String?,
            appFileId: String?
        ): ConvertRecordEntity? {
            for (item in adapter.data) {
                val condition: Boolean
                if (TextUtils.isEmpty(id)) {
                    condition = appFileId == item.appFileID
                } else {
                    condition = if (item.id.isNullOrEmpty()) {
                        appFileId == item.appFileID
                    } else {
                        id == item.id
                    }
                }
                if (condition) {
                    return item
                }
            }
            return null
        }

        /**
         * The URL is the configured base URL, then the page path, then the current user id and the
         * content id as query values.
         */
        private fun buildDispatchUrl(contentId: String): String {
            return AppConfig.baseUrl +
                    "zyoa_voice_h5/#/index?id2=" + CommonUtils.getUserId() + "&id=" +
                    contentId
        }
    }

    override fun showProgress(appFileID: String, progress: Int) {

    }

    final override fun showUploadFile(uploadFile: UploadFileEntity) {
    }

    /**
     * All storage permissions are checked again, since perms may hold only some of them. The
     * action stored in curItem is resumed only if every permission is now granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == writeRequestCode) {
            if (EasyPermissions.hasPermissions(
                    context,
                    *BaseActivity2.STORAGE_PERMISSION
                )
            ) {
                if (null != curItem) {
                    presenter.processRecord(curItem!!)
                }
            }
        } else if (requestCode == importRequestCode) {
            if (EasyPermissions.hasPermissions(
                    context,
                    *BaseActivity2.STORAGE_PERMISSION
                )
            ) {
                if (curItem != null) {
                    AstMainActivity.openRecord(
                        this, curPosition,
                        curItem!!
                    )
                }
            }
        }
    }

    /**
     * Only the two storage request codes are handled; other codes are ignored here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == importRequestCode || requestCode == writeRequestCode) {
            requestPermissionsOrSettings(this, perms)
        }
    }

}
