/*
 * Lets the user pick a local audio file to import. The presenter loads or searches the files and
 * reports back through showItems, hideLoading or onError, and each of these switches between the
 * list, loading and error views. Loading starts in initPage only if the presenter's storage check
 * passes; otherwise it starts from onPermissionsGranted with request code 102. Tapping the search
 * row expands the search field, and an empty query collapses it again when the keyboard hides.
 * Text that differs from the previous text starts a search, tapping an audio row opens an import
 * or storage-shortfall dialog, and a ResourceHelper event closes the page.
 */
package com.evledex.asrsdk.ui.audiopicker.ui.picker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixbevio.AudioFileItem
import ixbevio.AudioSearchPresenter
import ixbevio.AudioPickerTipDialog
import ixbevio.BasePresenter
import ixbevio.BaseTitleActivity
import ixbevio.ActionCallback
import ixbevio.ClickUtils
import ixbevio.CommonUtils
import ixbevio.DateUtil
import ixbevio.DisplayUtils
import ixbevio.ItemListView
import ixbevio.ItemTyped
import ixbevio.ItemViewHolder
import ixbevio.KeyboardVisibilityListener
import ixbevio.LocalFile
import ixbevio.MultiTypeAdapter
import ixbevio.ResourceHelper
import ixbevio.TextItem
import ixbevio.ToastUtil

import com.bumptech.glide.Glide
import com.evledex.asrsdk.DrawableRes2
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.audiopicker.ui.browser.LocalAudioBrowserActivity

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

/**
 * 描述：选择文件的页面，提供用户选择本地的音频文件
 */
class LocalAudioFilePickerActivity : BaseTitleActivity<AudioSearchPresenter>(), TextWatcher, ItemListView,
    EasyPermissions.PermissionCallbacks {
    /**
     * Inflated in initPage and added as the adapter's footer before the adapter is set on the
     * RecyclerView.
     */
    private lateinit var footerView: View
    /**
     * Created empty when the activity is constructed; its rows are only replaced later, through
     * setNewData in showItems.
     */
    private val adapter = AudioListAdapter(arrayListOf())
    /**
     * Holds the field's text as captured in beforeTextChanged; afterTextChanged compares against
     * it so a search runs only when the text really changed.
     */
    private var lastSearchText = ""
    override fun getCommonLayoutId(): Int = R.layout.activity_local_audio_file_picker

    override fun initPage() {

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_local_audio_list, null, false)
        adapter.addFooterView(footerView)
        findViewById<RecyclerView>(R.id.rvAudio)!!.adapter = adapter
        // When this check fails nothing is loaded here; loading waits for onPermissionsGranted
        // with request code 102.
        if ((presenter as AudioSearchPresenter).checkStoragePermission()) {
            loadAudioFiles()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        titleView.text = "本地音频导入"
        findViewById<LinearLayout>(R.id.llSearch)!!.setOnClickListener { expandSearchBar(it) }
        rightMoreView.setImageResource(DrawableRes2.ic_folder_enter)
        // The same 12dp padding is applied on all four sides of the folder icon.
        val pading = DisplayUtils.dpToPxRounded(12f)
        rightMoreView.setPadding(pading, pading, pading, pading)
        rightMoreView.visibility = View.VISIBLE
        rightMoreView.setOnClickListener { openLocalBrowser(it) }
        findViewById<ImageView>(R.id.ivClear)!!.setOnClickListener { clearSearchText(it) }
        findViewById<EditText>(R.id.etSearch)!!.addTextChangedListener(this)
        // Collapse the empty search field again once the soft keyboard is hidden
        val listener =
            KeyboardVisibilityListener(window.decorView, Ref.IntRef(), object : ActionCallback {
                override fun onAction() {
                    // Comparing isEmpty() with != false treats null text like empty text. Only an
                    // empty query collapses the field, so a typed query stays visible.
                    if (findViewById<EditText>(R.id.etSearch)!!.text?.isEmpty() != false) {
                        // Wrap-content width with weight 0 undoes the weighted full width that
                        // expandSearchBar set.
                        findViewById<EditText>(R.id.etSearch)!!.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            weight = 0F
                        }
                        findViewById<LinearLayout>(R.id.llSearch)!!.visibility = View.VISIBLE
                    }
                    // This runs whether or not the field collapsed; making the title focusable in
                    // touch mode gives focus a view to move to when the search field clears its
                    // focus.
                    titleView.isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.etSearch)!!.clearFocus()
                }
            })
        // The listener is called on every global layout of the window, and keyboard show and hide
        // changes appear there.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun createPresenter(): AudioSearchPresenter {
        return AudioSearchPresenter(this)
    }

    private fun clearSearchText(it: View) {
        // Setting empty text runs afterTextChanged, which searches again only if the field held
        // text and then hides the clear icon.
        findViewById<EditText>(R.id.etSearch)!!.setText("")
    }

    /**
     * Here this shows the permission-required toast and closes the page; the progress bar is shown
     * by loadAudioFiles.
     */
    override fun showLoading() {
        ToastUtil.showToastWithGravity("该功能必须要获取SDCard权限才能使用", Gravity.CENTER)
        finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showItems(localAudioList: List<ItemTyped>) {
        // The whole list is replaced, so appendItems also replaces the rows rather than adding to
        // them.
        adapter.setNewData(localAudioList)
        findViewById<LinearLayout>(R.id.llContent)!!.visibility = View.VISIBLE
        findViewById<ContentLoadingProgressBar>(R.id.loadingView)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llError)!!.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvAudio)!!.visibility = View.VISIBLE
    }

    /**
     * Serves as the no-results state: it hides the list and the loader and shows the no-audio
     * message in the error panel, leaving llContent as it was.
     */
    override fun hideLoading() {
        findViewById<RecyclerView>(R.id.rvAudio)!!.visibility = View.GONE
        findViewById<ContentLoadingProgressBar>(R.id.loadingView)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tvErrorMsg)!!.text = "没有本地音频～"
        findViewById<LinearLayout>(R.id.llError)!!.visibility = View.VISIBLE
    }

    /**
     * Delegates to showItems, so incoming items replace the current list.
     */
    override fun appendItems(localAudioList: List<ItemTyped>) {
        showItems(localAudioList)
    }

    /**
     * Any ResourceHelper event posted on the bus closes the picker on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalAudioImport(event: ResourceHelper) {
        finish()
    }

    private fun loadAudioFiles() {
        (presenter as AudioSearchPresenter).load()
        // The loader is shown after load() is called; showItems, hideLoading and onError each hide
        // it again.
        findViewById<ContentLoadingProgressBar>(R.id.loadingView)!!.visibility = View.VISIBLE
    }

    override fun onError(throwable: Throwable) {
        // Unlike hideLoading, this hides the whole content panel and shows the throwable's message
        // as the error text.
        findViewById<LinearLayout>(R.id.llContent)!!.visibility = View.GONE
        findViewById<ContentLoadingProgressBar>(R.id.loadingView)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.llError)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvErrorMsg)!!.text = throwable.message
        findViewById<RecyclerView>(R.id.rvAudio)!!.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // For a null sequence, toString() on it gives "null".
        lastSearchText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Example: if "abc" is selected and retyped as "abc", the text equals lastSearchText, so
        // no search is sent.
        if (s.toString() != lastSearchText) {
            (presenter as AudioSearchPresenter).search(s.toString())
        }

        // The clear icon is visible only while the field holds text.
        findViewById<ImageView>(R.id.ivClear)!!.visibility =
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etSearch)!!.text)) View.GONE else View.VISIBLE
    }

    private fun expandSearchBar(it: View) {
        // The search row is hidden, and the field gets zero width with weight 1 so it fills the
        // rest of the row.
        findViewById<LinearLayout>(R.id.llSearch)!!.visibility = View.GONE
        findViewById<EditText>(R.id.etSearch)!!.isEnabled = true
        findViewById<EditText>(R.id.etSearch)!!.layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            weight = 1F
        }
        // Focus is requested before the keyboard is shown, so the keyboard opens for this field.
        findViewById<EditText>(R.id.etSearch)!!.requestFocus()
        CommonUtils.showKeyboard(context, findViewById<EditText>(R.id.etSearch)!!)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getContext(): Context {
        return context
    }

    inner class AudioListAdapter(data: MutableList<ItemTyped>) : MultiTypeAdapter<ItemTyped, ItemViewHolder>(data) {
        /**
         * Lazy, so the year is computed at the first header bind and kept for the adapter's
         * lifetime. It is used as a prefix to strip from section titles.
         */
        private val currentYear by lazy { DateUtil.formatTime(System.currentTimeMillis(), "yyyy年") }

        init {
            // 2: audio file item, 1: date section header
            mapLayoutRes(2, R.layout.item_local_audio_file)
            mapLayoutRes(1, R.layout.section_local_audio_file_date)
            // Only AudioFileItem rows open the dialog; taps on date header rows do nothing.
            ClickUtils.setSafeItemClickListener(this) { _: View, i: Int ->
                if (dataList[i] is AudioFileItem) {
                    showImportDialog(
                        this@LocalAudioFilePickerActivity,
                        (dataList[i] as AudioFileItem).audioFile
                    )
                }
            }
        }

        override fun convert(helper: ItemViewHolder, item: ItemTyped?) {
            when (helper.itemViewType) {
                2 -> {
                    val audioFileItem = item as AudioFileItem
                    val audioFile = audioFileItem.audioFile
                    // The divider is hidden only on the last row of the data. indexOf scans the
                    // list on each bind.
                    helper.findView<View>(R.id.line).visibility =
                        if (data.indexOf(audioFileItem) == data.size - 1) View.INVISIBLE else View.VISIBLE
                    // The file's remark is loaded as the source icon, and ic_source_default is
                    // shown while it loads or if loading fails.
                    Glide.with(this@LocalAudioFilePickerActivity).load(audioFile.remark)
                        .placeholder(DrawableRes2.ic_source_default).error(DrawableRes2.ic_source_default)
                        .into(helper.findView<ImageView>(R.id.ivApp))
                    helper.findView<TextView>(R.id.tvName).text = audioFile.fileName
                    helper.findView<TextView>(R.id.tvSource).text = "来自${audioFile.title}"
                    helper.findView<TextView>(R.id.tvSize).text =
                        "  |  " + Formatter.formatFileSize(
                            context,
                            audioFile.fileSize
                        )
                    helper.findView<TextView>(R.id.tvCreateDate).text =
                        "  |  " + DateUtil.formatTime(
                            audioFile.lastModified,
                            "MM月dd日"
                        )
                }
                1 -> {
                    val section = item as TextItem
                    // Example: with current-year prefix P, a header "P" followed by a month part
                    // shows only the month part, while headers from other years are shown in full.
                    helper.findView<TextView>(R.id.tvDate).text = if (section.text.startsWith(currentYear)) {
                        section.text.substring(currentYear.length)
                    } else {
                        section.text
                    }
                }
            }
        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only request code 102 is handled here; other codes are ignored.
        if (requestCode == 102) {
            loadAudioFiles()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 102) {
            // The page finishes right after handing the denied permissions to
            // requestPermissionsOrSettings.
            requestPermissionsOrSettings(this, perms)
            finish()
        }
    }

    /**
     * show import dialog
     */
    private fun showImportDialog(context: Context, audioFile: LocalFile) {
        // checkStorage returns a pair. The first value chooses the dialog, and the second is
        // subtracted from the file size in the shortfall message.
        val checkStorage = audioFile.checkStorage(context)
        val flag = checkStorage.first
        val needLeftSize = checkStorage.second
        val dialog = if (flag) {
            // Confirming passes the file to presenter.openAudioFile. decodeName is used only for
            // the name shown in the prompt.
            AudioPickerTipDialog(context).setTitleText("提示")
                .setContent("您确定要导入“${LocalFile.decodeName(audioFile.fileName)}”这个音频吗？")
                .setConfirmAction {
                    (presenter as AudioSearchPresenter).openAudioFile(audioFile)
                }
        } else {
            // Example: if fileSize is 50 MB and needLeftSize is 20 MB, the message asks for about
            // 30 MB. This dialog has no cancel button.
            AudioPickerTipDialog(context).setTitleText("提示").hideCancelButton().setContent(
                "无法导入,手机存储空间不足，还需要约${Formatter.formatFileSize(
                    context,
                    audioFile.fileSize - needLeftSize
                )}的手机存储空间"
            )
        }
        dialog.apply { show() }
    }

    private fun openLocalBrowser(it: View) {
        // The browser opens on top of this page, which stays in the back stack.
        startActivity(Intent(this, LocalAudioBrowserActivity::class.java))
    }
}
