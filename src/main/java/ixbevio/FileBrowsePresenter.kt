/*
 * Browses the external storage tree for a ListActionView, listing files of supported types and
 * subfolders, and imports a chosen audio file through AudioImporter. folders is a stack of folders
 * opened below the storage root. openFolder pushes onto it or truncates it, navigateUp pops it and
 * clearFolders empties it. Each change is followed by refreshFileList, which lists the folder on
 * top of the stack, or the root when the stack is empty. Import results arrive through the
 * LoadCallback methods.
 */
package ixbevio

import android.Manifest.permission
import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.evledex.asrsdk.StringResources
import java.io.File
import pub.devrel.easypermissions.EasyPermissions

class FileBrowsePresenter(view: ListActionView) : BasePresenter<ListActionView>(view), LoadCallback {

    /**
     * The last entry is the folder shown; the view receives this list through removeFiles after
     * each change.
     */
    val folders: MutableList<File> = mutableListOf()

    private var currentFolder: File = Environment.getExternalStorageDirectory()

    /**
     * Its supportFileTypes decides which file extensions are listed.
     */
    private val repository by lazy {
        ScanConfig.loadInstance()
    }

    override fun onLoaded() {
        ToastUtil.showToastWithGravity("导入成功,请查看最新记录", Gravity.CENTER)
        EventBusHelper.post(ResourceHelper())
        if (view is Activity) {
            (view as Activity).finish()
        }
    }

    override fun onLoadFailed(throwable: Throwable) {
        ToastUtil.showToastWithGravity("导入失败，请稍后再试", Gravity.CENTER)
    }

    fun openAudioFile(audioFile: LocalFile) {
        val context = view
        if (context is Activity) {
            AudioImporter.importAudioFile(context, audioFile, this)
        }
    }

    /**
     * Opening the folder already on top does nothing. A folder already in the stack, matched by
     * absolute path, keeps its place and every entry after it is dropped: with the stack A, B, C,
     * opening B leaves A, B. Any other folder is pushed.
     */
    fun openFolder(folder: File) {
        if (folders.lastOrNull() == folder) return
        var inSameFolder = -1
        for ((index, f) in folders.withIndex()) {
            if (f.absolutePath == folder.absolutePath) {
                inSameFolder = index
                break
            }
        }
        if (inSameFolder != -1) {
            folders.removeAll { folders.indexOf(it) > inSameFolder }
        } else {
            folders.add(folder)
        }
        view?.removeFiles(folders)
        refreshFileList()
    }

    /**
     * Returns false when already at the root, so the caller knows nothing was popped.
     */
    fun navigateUp(): Boolean {
        if (folders.isEmpty()) {
            return false
        }
        folders.remove(folders.last())
        refreshFileList()
        view?.removeFiles(folders)
        return true
    }

    fun refreshFileList() {
        val items = arrayListOf<Any>()
        val currentFolder = if (folders.isEmpty()) {
            this.currentFolder
        } else {
            folders.last()
        }
        // A missing or non-directory folder leaves the view's items unchanged.
        if (!currentFolder.isDirectory) {
            return
        }
        val files = mutableListOf<LocalFile>()
        val folders = mutableListOf<File>()
        // listFiles returns null when the folder cannot be read, and the view then gets an empty
        // list.
        currentFolder.listFiles()?.let {
            for (f in it) {
                if (f.isFile()) {
                    val ext = LocalFile.FileUtils.getExtension(f.getName())
                    // Files without an extension, or with one not in supportFileTypes, are left
                    // out.
                    if (!TextUtils.isEmpty(ext)
                        && repository.supportFileTypes.contains(ext)
                    ) {
                        files.add(LocalFile.FileUtils.fromFile(f))
                    }
                }
                if (f.isDirectory) {
                    folders.add(f)
                }
            }
        }
        // Files come first, then subfolders, each in the order listFiles returned them.
        items.addAll(files)
        items.addAll(folders)
        view?.setItems(items)
    }


    fun clearFolders() {
        if (folders.isEmpty()) return
        folders.clear()
        view?.removeFiles(folders)
        refreshFileList()
    }

    /**
     * Returns true when access is granted; otherwise it shows a dialog and returns false. Closing
     * the dialog asks the view to refresh, and its next button requests the permission.
     */
    fun checkStoragePermission(): Boolean {
        val ctx = view.context
        if (EasyPermissions.hasPermissions(ctx, permission.WRITE_EXTERNAL_STORAGE)) {
            return true
        } else {
            // Request one permission
            val dialog = PermissionApplyDialog(
                view.context,
                102
            )
            val configured = dialog.setTitleRes(StringResources.permission_request_sdcard)
                .setContentRes(StringResources.permission_ast_record)

            configured.closeListener = View.OnClickListener { dialog.dismiss(); view.refresh() }
            configured.nextListener = View.OnClickListener { onRequestPermissionClick() }
            configured.show()
            return false
        }
    }

    private fun onRequestPermissionClick() {
        val act = view.context as Activity
        TranslateTextUtils.formatRationale(StringResources.sdcard)
        PermissionHelper.requestPermissions(
            act,
            102,
            permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
