/*
 * Browses folders on storage and lets the user import an audio file from them. FileBrowsePresenter
 * drives the navigation and calls back into this activity through ListActionView: setItems fills
 * the main list with audio rows (LocalFile) and folder rows (File), and removeFiles fills the
 * folder history strip. Tapping a folder, whether in the list or in the history, goes to the
 * presenter's openFolder. Tapping an audio file first checks free storage, then asks for
 * confirmation before openAudioFile. Permission results for request code 102 either load the list
 * or close the screen.
 */
package com.evledex.asrsdk.ui.audiopicker.ui.browser

import com.evledex.asrsdk.R
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.AudioPickerTipDialog
import ixbevio.BasePresenter
import ixbevio.BaseTitleActivity
import ixbevio.FileBrowsePresenter
import ixbevio.ListActionView
import ixbevio.LocalFile
import ixbevio.ToastUtil
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

class LocalAudioBrowserActivity : BaseTitleActivity<FileBrowsePresenter>(), ListActionView,
    EasyPermissions.PermissionCallbacks {

    companion object {}

    override fun getLayoutId(): Int {
        // Returns 0. The screen's own layout id is supplied by getCommonLayoutId below.
        return 0
    }

    override fun getCommonLayoutId(): Int {
        return R.layout.activity_local_audio_browser
    }

    override fun initPage() {
        // When the check returns false, the list is loaded only later, from onPermissionsGranted
        // with request code 102.
        if ((presenter as FileBrowsePresenter).checkStoragePermission()) {
            (presenter as FileBrowsePresenter).refreshFileList()
        }
    }

    override fun createPresenter(): FileBrowsePresenter {
        return FileBrowsePresenter(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        titleView.text = "我的文件"
        findViewById<TextView>(R.id.tvRoot)!!.setOnClickListener {
            (presenter as FileBrowsePresenter?)?.clearFolders()
        }
    }

    /**
     * Tells the user that storage permission is required, then closes the screen. Nothing here
     * retries the request.
     */
    override fun refresh() {
        ToastUtil.showToastWithGravity(
            "该功能必须要获取SDCard权限才能使用",
            Gravity.CENTER
        )
        finish()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 102) {
            (presenter as FileBrowsePresenter?)?.refreshFileList()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 102) {
            // The screen finishes right after this call, so the user must reopen it once the
            // permission has been granted.
            requestPermissionsOrSettings(this,perms)
            finish()
        }
    }

    override fun getContext(): Context {
        return this
    }

    private fun onFolderClick(folder: File) {
        (presenter as FileBrowsePresenter?)?.openFolder(folder)
    }

    override fun onBackPressed() {
        // A false result from navigateUp, for example when there is no folder left to go up to,
        // falls through to the default back handling.
        if (!(presenter as FileBrowsePresenter).navigateUp()) {
            super.onBackPressed()
        }
    }

    override fun setItems(fileList: List<Any>) {
        val rvFiles: RecyclerView = findViewById<RecyclerView>(R.id.rvFolder)!!
        // A fresh adapter replaces the old one on every call, so each folder change rebinds the
        // whole list.
        rvFiles.adapter = BrowserListAdapter(fileList)
    }

    override fun removeFiles(folderList: List<File>) {
        val adapter = FolderAdapter(folderList)
        val rvHistory = findViewById<RecyclerView>(R.id.rvBrowserHistory)!!
        // The cast requires the history list's layout manager to be a LinearLayoutManager,
        // otherwise it throws ClassCastException. Int.MIN_VALUE is LinearLayoutManager's
        // invalid-offset value, so this acts like a plain scroll that brings the last, deepest
        // folder into view.
        rvHistory.adapter = adapter
        (rvHistory.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            adapter.itemCount - 1,
            Int.MIN_VALUE
        )
    }

    // Adapter类
    inner class BrowserListAdapter(private val items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val FILE_VIEW_TYPE = 0
        private val FOLDER_VIEW_TYPE = 1

        override fun getItemViewType(position: Int): Int {
            // Anything that is not a LocalFile counts as a folder, and onBindViewHolder then casts
            // it to File, so items must be either LocalFile or File.
            return if (items[position] is LocalFile) FILE_VIEW_TYPE else FOLDER_VIEW_TYPE
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The last row hides its divider line. In a list of 3 items, only position 2 gets
            // isLastElement true.
            val isLastElement = position == items.size - 1
            val item = items[position]
            when (getItemViewType(position)) {
                FILE_VIEW_TYPE -> (holder as AudioFileViewHolder).bind(item as LocalFile, isLastElement)
                FOLDER_VIEW_TYPE -> (holder as FolderViewHolder).bind(item as File, isLastElement)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                FILE_VIEW_TYPE -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_local_audio_browser_file, parent, false)
                    AudioFileViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_local_audio_browser_folder, parent, false)
                    FolderViewHolder(view)
                }
            }
        }
    }

    private fun showAudioImportDialog(audioFile: LocalFile){
        // checkStorage returns a pair: whether there is enough space, and a reserve size in bytes
        // used to work out the shortfall.
        val (enough, reserveSize) = audioFile.checkStorage(this)
        if (enough) {
            AudioPickerTipDialog(this)
                .setTitleText("提示")
                .setContent("您确定要导入“${LocalFile.decodeName(audioFile.fileName)}”这个音频吗？")
                .setConfirmAction {
                    (presenter as FileBrowsePresenter).openAudioFile(audioFile)
                }
                .show()
        } else {
            AudioPickerTipDialog(this)
                .setTitleText("提示")
                .hideCancelButton()
                .setContent("无法导入,手机存储空间不足，还需要约${Formatter.formatFileSize(this, audioFile.fileSize - reserveSize)}的手机存储空间")
                .show()
        }
    }
    // ViewHolder for Audio Files
    inner class AudioFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: LinearLayout = itemView.findViewById<LinearLayout>(R.id.root)!!
        private val tvFileName: TextView = itemView.findViewById<TextView>(R.id.tvFileName)!!
        private val divLine:View=itemView.findViewById<View>(R.id.line)!!

        fun bind(audioFile: LocalFile,isLast:Boolean) {
            // The listener is reattached on every bind because holders are recycled, so a tap
            // always refers to the file currently shown in the row.
            root.setOnClickListener {
                showAudioImportDialog(audioFile)
            }
            tvFileName.text = audioFile.fileName
            divLine.visibility=if (isLast) View.GONE else View.VISIBLE
        }
    }

    // ViewHolder for Folders
    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: LinearLayout = itemView.findViewById<LinearLayout>(R.id.root)!!
        private val tvFolderName: TextView = itemView.findViewById<TextView>(R.id.tvPath)!!
        private val divLine:View=itemView.findViewById<View>(R.id.line)!!

        fun bind(folder: File,isLast: Boolean) {
            root.setOnClickListener {
                // onFolderClick is shared with the history rows, so both lists navigate through
                // the same presenter call.
                onFolderClick(folder)
            }
            tvFolderName.text = folder.name
            divLine.visibility=if (isLast) View.GONE else View.VISIBLE
        }
    }

    // Adapter类用于历史文件夹
    inner class FolderAdapter(private val folders: List<File>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return folders.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val folder = folders[position]
            (holder as HistoryFolderViewHolder).bind(folder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_local_audio_browser_history, null, false)
            return HistoryFolderViewHolder(view)
        }
    }

    // ViewHolder for历史文件夹
    inner class HistoryFolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: View = itemView.findViewById<View>(R.id.root)!!
        private val tvFolderPath: TextView = itemView.findViewById<TextView>(R.id.tvPath)!!

        fun bind(folder: File) {
            root.setOnClickListener {
                onFolderClick(folder)
            }
            // Only the last path segment is shown, while tapping the row passes the full File back
            // to openFolder.
            tvFolderPath.text = folder.name
        }
    }

}
