/*
 * Shows voice conversion records from the local repository and from a paged server listing.
 * updateStatus restarts paging at page 1, and each page is added to convertRecords until the
 * server reports no next page. Type 0 results replace the current user's stored records and are
 * then read back from local storage; other types stay in memory as the search candidates.
 * filteredRecords holds the candidates that showMessage filters by voice name, and keyword is the
 * last search text, which queryRecords also applies.
 */
package ixbevio

import com.evledex.asrsdk.bean.ListResultEntity
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import io.reactivex.Observable

class ConvertRecordPresenter(view: ConvertRecordView) : BaseViewPresenter(view),
    MainPresenterContract {
    private var page = 1
    private val pageSize = 1000
    private var keyword: String? = null
    private val convertRecords = ArrayList<ConvertRecordEntity>()
    private val filteredRecords = ArrayList<ConvertRecordEntity>()
    private val api = RecordApiHelper.getService()

    init {
        // At construction keyword is still null, so the first local load shows every valid record
        // unfiltered.
        loadLocalRecords()
    }

    override fun load() {
        RecordSyncManager.removeListener(this)
    }

    override fun onRecordsChanged(
        translateCompleteAudioList: List<ConvertRecordEntity>,
        translateFailAudioList: List<ConvertRecordEntity>
    ) {
        view?.showHistory(translateCompleteAudioList)
        view?.showSuggestions(translateFailAudioList)
    }

    override fun updateStatus(translating: Boolean, type: Int) {
        page = 1
        fetchPage(translating, type)
    }

    private fun fetchPage(translating: Boolean, type: Int) {
        // syncAll runs before every page request, not only once per refresh.
        AudioRecordSyncPresenter.syncAll()
        subscribeHttpData(
            api.listAllVoices(page, pageSize, type),
            { result -> onPageLoaded(translating, type, result) },
            { error -> onSyncFailed(type, error) }
        )
    }

    private fun onPageLoaded(
        translating: Boolean,
        type: Int,
        result: ListResultEntity<ConvertRecordEntity>
    ) {
        // Each page is handed on as soon as it arrives, with this presenter as the receiver,
        // before the full list is complete.
        RecordSyncManager.syncRecords(result.list, this)

        // Only the first page clears the list, so later pages append; e.g. 2500 records at
        // pageSize 1000 take pages 1, 2 and 3 and end with 2500 entries, if the server flags a
        // next page after the first two.
        if (page == 1) convertRecords.clear()
        if (result.list.isNotEmpty()) {
            convertRecords.addAll(result.list)
        }

        if (result.isHasNextPage) {
            page++
            fetchPage(translating, type)
        } else {
            // For type 0 the whole list is saved locally and then reloaded, so the view shows the
            // stored copy rather than convertRecords.
            if (type == 0) {
                subscribeData(
                    Observable.just(convertRecords).map { markAndSave(it) },
                    { onSyncDone(translating, it) },
                    { error -> onSaveFailed(error) }
                )
            } else {
                if (translating) view.showToast("同步成功")
                // 1. 更新待匹配的数据 候选数据
                filteredRecords.clear()
                filteredRecords.addAll(convertRecords)
                view.showSearchResult(convertRecords)
                // 2. 显示语音列表
                showMessage(view.getSearchText())
            }
        }
    }

    private fun onSyncDone(translating: Boolean, result: Unit) {
        if (translating) view.showToast("同步成功")
        loadLocalRecords()
    }

    private fun onSyncFailed(type: Int, error: String) {
        // A failed type 0 sync falls back to the local records without a message; other types show
        // both a toast and a tip.
        if (type == 0) {
            loadLocalRecords()
        } else {
            ToastUtil.showToast("同步失败:$error")
            view.showTip(error)
        }
    }

    private fun onSaveFailed(error: String) {
        view.showTip(error)
    }

    private fun loadLocalRecords() {
        subscribeData(
            Observable.just("").map { queryRecords(it) },
            { onRecordsLoaded(it) },
            { onLocalLoadFailed(it) }
        )
    }

    private fun onRecordsLoaded(list: List<ConvertRecordEntity>) {
        view.showSearchResult(list)
    }

    private fun onLocalLoadFailed(error: String) {
        view.showTip(error)
    }

    override fun showMessage(msg: String?) {
        keyword = msg
        // An empty or null keyword shows every candidate without filtering. Otherwise msg is
        // non-null here, because keyword was just set from it.
        if (keyword.isNullOrEmpty()) {
            view.showRecords(filteredRecords)
        } else {
            subscribeData(
                Observable.just("").map { filterRecordsByName(msg!!) },
                { showRecords(it) },
                { showToast(it) }
            )
        }
    }

    private fun queryRecords(input: String): List<ConvertRecordEntity> {
        val allRecords = AsrRecordRepository.findCurrentUserRecords()

        val validRecords = mergeLocalCaches(allRecords)
        // filteredRecords is replaced as a side effect, so a later showMessage filters this local
        // set.
        filteredRecords.clear()
        filteredRecords.addAll(validRecords)

        val key = keyword
        return if (key.isNullOrEmpty()) {
            validRecords
        } else {
            // The match is a case-insensitive substring test, and records with a null name are
            // dropped; e.g. "meet" matches "Team Meeting".
            validRecords.filter { it.voiceName?.contains(key, ignoreCase = true) == true }.toList()
        }
    }

    private fun markAndSave(list: List<ConvertRecordEntity>) {
        // recordType is shifted down by one, e.g. 2 becomes type 1. The delete runs before the
        // save, so the store then holds only this sync's list.
        list.forEach { it.type = it.recordType - 1 }
        AsrRecordRepository.deleteCurrentUserRecords()
        AsrRecordRepository.saveRecords(list)
    }

    private fun filterRecordsByName(name: String): List<ConvertRecordEntity> {
        // Applies the same name rule as queryRecords, but only to the in-memory candidates.
        return filteredRecords.filter {
            !it.voiceName.isNullOrEmpty() && it.voiceName.contains(name, ignoreCase = true)
        }
    }

    private fun showRecords(list: List<ConvertRecordEntity>) {
        view.showRecords(list)
    }

    private fun showToast(error: String) {
    }
}
