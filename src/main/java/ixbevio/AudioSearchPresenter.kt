/*
 * Loads local audio files into a month-grouped list for an ItemListView, filters that list by
 * keyword, checks storage permission and hands a chosen file to AudioImporter. load runs loadItems
 * on an io thread and stores the result in items on the main thread. search then filters that
 * stored list on an io thread and appends the matches, so a search finds nothing until a load has
 * delivered. Import results come back through the LoadCallback methods, which finish the screen
 * when the view is an Activity.
 */
package ixbevio

import android.Manifest.permission
import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.evledex.asrsdk.StringResources
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import pub.devrel.easypermissions.EasyPermissions

class AudioSearchPresenter(view: ItemListView) : BasePresenter<ItemListView>(view), LoadCallback {
    private val repository by lazy {
        AudioFileResolver.getInstance(view.context)
    }

    @Volatile
    private var items = mutableListOf<ItemTyped>()

    private var searchDisposable: Disposable? = null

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

    /**
     * Does nothing when the view is not an Activity; otherwise the import reports back to onLoaded
     * or onLoadFailed on this presenter.
     */
    fun openAudioFile(audioFile: LocalFile) {
        val context = view
        if (context is Activity) {
            AudioImporter.importAudioFile(context, audioFile, this)
        }
    }

    /**
     * Runs on a background thread. The input is ignored. A new list is built from scratch and
     * becomes `items` once delivered. A view that is not a FragmentActivity throws here, and the error reaches
     * onLoadError.
     */
    private fun loadItems(input: String): MutableList<ItemTyped> {
        val context = view
        if (context !is FragmentActivity) {
            throw Exception("view is not context")
        }
        val items = mutableListOf<ItemTyped>()
        // The order audioFiles returns sets both the item order and how the month headers group.
        repository.audioFiles().forEach {
            val item = AudioFileItem()
            item.audioFile = it
            insertMonthHeader(items, item)
            items.add(item)
        }
        return items
    }

    /**
     * Compares only with the last header already in list, so consecutive files of the same month
     * share one header, while a month that comes back after a different month gets a second
     * header.
     */
    private fun insertMonthHeader(list: MutableList<ItemTyped>, item: AudioFileItem) {
        val monthList = list.filterIsInstance<TextItem>()
        val month = DateUtil.formatTime(item.audioFile.lastModified, "yyyy年M月")
        val lastMonth = monthList.lastOrNull()
        if (lastMonth == null || lastMonth.text != month) {
            val month1 = TextItem()
            month1.text = month
            list.add(month1)
        }
    }

    private fun filterByKeyword(
        keyword: String,
        resultList: MutableList<ItemTyped>,
        input: String
    ) {
        // Spaces are removed from both the file name and the keyword, and case is ignored, so the
        // keyword "my song" matches "MySong.mp3".
        val filtered = items.filterIsInstance<AudioFileItem>().filter {
            it.audioFile.fileName.replace(" ", "").contains(keyword.replace(" ", ""), true)
        }
        for (item in filtered) {
            // Skips an item already added, so an item present twice in items yields one entry.
            if (!resultList.contains(item)) {
                insertMonthHeader(resultList, item)
                resultList.add(item)
            }
        }
    }

    fun search(keyword: String) {
        val resultList = mutableListOf<ItemTyped>()
        // The earlier search is disposed first, so its results cannot be appended after this
        // one's.
        searchDisposable?.dispose()
        // An empty keyword shows the whole loaded list again without going through the io thread.
        if (TextUtils.isEmpty(keyword)) {
            if (items.isEmpty()) {
                view.hideLoading()
                return
            } else {
                view.appendItems(items)
            }
            return
        }
        // resultList is filled by the map step on the io thread and read only after the main
        // thread receives the emission.
        searchDisposable = io.reactivex.Observable.just("")
            .map { filterByKeyword(keyword, resultList, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSearchResult(
                    resultList
                )
            })
    }

    private fun onSearchResult(resultList: MutableList<ItemTyped>) {
        if (resultList.isEmpty()) {
            view.hideLoading()
        } else {
            view.appendItems(resultList)
        }
    }

    /**
     * Returns true at once when access is granted. Otherwise it shows a dialog and returns false,
     * leaving the outcome to the user. Closing the dialog calls showLoading on the view, and its
     * next button requests the permission.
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
                .setContentRes(StringResources.permission_read_sdcard)
            configured.closeListener = View.OnClickListener { dialog.dismiss(); view.showLoading() }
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

    fun load() {
        val disposable = io.reactivex.Observable.just("")
            .map { loadItems(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onItemsLoaded(it) }, { onLoadError(it) })
        addDisposable(disposable)
    }

    /**
     * Stores the list for later searches before showing it; an empty result only hides the loading
     * indicator.
     */
    private fun onItemsLoaded(list: MutableList<ItemTyped>) {
        items = list
        if (list.isEmpty()) {
            view?.hideLoading()
        } else {
            view?.showItems(list)
        }
    }

    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
        view?.onError(e)
    }
}
