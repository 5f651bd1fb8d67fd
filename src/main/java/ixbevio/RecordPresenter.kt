/*
 * Presenter for a list of audio records that turns user actions on a ConvertRecordEntity into
 * calls on AsrApiService or on the local AsrRecordRepository, and reports the outcome through the
 * ConvertView. The user actions are open, rename, delete, export, dispatch and share. The work is
 * usually chosen by recordType, or by a type argument of 1, 2 or 3, and runs through the
 * BasePresenter subscribe helpers. Many methods show a loading indicator first and hide it in
 * their callbacks, and local copies are updated in doOnNext steps before the view callbacks run.
 * SectionBuilder splits a ResultVoice word list into timed paragraph sections, and the private
 * However companion holds the callback bodies and helpers that the presenter methods delegate to.
 */
package ixbevio

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.evledex.asrsdk.StringResources
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.HttpResultEntity
import com.evledex.asrsdk.bean.UploadFileEntity
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.ast.AstRecordCache
import com.evledex.asrsdk.bean.ast.AstResultBean
import com.evledex.asrsdk.bean.ast.AudioRecordCache
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.DispatchDetailBean
import com.evledex.asrsdk.bean.ast.DispatchRequest
import com.evledex.asrsdk.bean.ast.DispatchTaskBean
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import com.evledex.asrsdk.bean.ast.ResultVoice
import com.evledex.asrsdk.bean.ast.SectionBean
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest
import com.evledex.asrsdk.bean.ast.UpdateImportVoiceName
import com.evledex.asrsdk.ui.AstResultActivity
import com.evledex.asrsdk.utils.AstLauncher
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentSkipListMap
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Abstract and generic over the view type, so it is only used through a subclass that fixes V to a
 * concrete ConvertView. The view is reached as the inherited view property, both here and from the
 * However helpers, which receive the presenter as an argument.
 */
abstract class RecordPresenter<V : ConvertView>(view: V) : BasePresenter<V>(view) {

    /**
     * Created from RecordApiHelper.getService() on first use and reused afterwards. Several
     * methods below call RecordApiHelper.getService() directly instead of reading this field.
     */
    private val apiService: AsrApiService by lazy {
        RecordApiHelper.getService()
    }

    /**
     * One Gson instance, created on first use. mergeLocalCaches uses it to parse the
     * AstRecordCache JSON that ConfigStore keeps under each appFileID.
     */
    internal val gson: Gson by lazy {
        Gson()
    }

    /**
     * Text path for recordType 1, which tries local data first. fetchVoiceText builds the text
     * inside the map step from the stored ResultVoice; on success the text is shown and a refresh
     * of the ResultVoice is requested. If fetchVoiceText throws, the error callback falls back to
     * loadResultText, which fetches the voice from the server. In that case the loading indicator
     * stays up until the second request ends.
     */
    private fun loadAndApplyText(item: ConvertRecordEntity) {
        view.showLoading()
        // p captures the presenter so the lambdas can pass it into the static helpers in However;
        // the same pattern repeats in the methods below.
        val p = this
        subscribeData(
            Observable.just("")
                .map { However.fetchVoiceText(item, p, it) },
            { text -> However.applyTextAndRefresh(p, item, text) },
            { text -> However.loadResultText(p, item, text) })
    }

    /**
     * Text path for recordType 2. It requests the conversion result with the fixed second argument
     * "0" and flattens its translate result list into plain text with extractTranslation. Success
     * shows the text with the record; failure hides loading and shows the message.
     */
    private fun loadTranslatedText(item: ConvertRecordEntity) {
        view.showLoading()
        val p = this
        subscribeData(
            apiService.getConvertResultMessage(item.id, "0")
                .map { However.extractTranslation(it) },
            { text -> However.applyFetchedText(p, item, text) },
            { msg -> However.showErrorText(p, msg) })
    }

    /**
     * Path for recordType 3. A null or empty id only shows a toast and returns before loading is
     * shown. Otherwise the id is parsed with toInt, so it must hold an integer.
     */
    private fun loadPhoneticText(item: ConvertRecordEntity) {
        if (item.id.isNullOrEmpty()) {
            ToastUtil.showToast("内容获取失败")
            return
        }
        view.showLoading()
        // The mapping lambda takes the VoiceQuickEntity as its receiver, asserts it is non-null
        // and joins its contents with no separator, so ["ab", "cd"] becomes "abcd". Both view
        // callbacks hide loading.
        subscribeWithCallbacks(
            apiService.getSpeedResultById(item.id.toInt()),
            { val response: VoiceQuickEntity = this!!; response.contents.joinToString("") },
            { content: String ->
                view.showRecordDetail(item, content)
                view.hideLoading()
            },
            { error: String ->
                view.hideLoading()
                view.showToast(error)
            })
    }

    /**
     * Entry point when a record is opened; recordType picks the loader. For 1, the locally built
     * transcript is tried first; for 2, the translated server result is loaded; for 3, the
     * VoiceQuickEntity content is loaded. Any other value only shows a toast and never touches the
     * loading indicator.
     */
    fun processRecord(item: ConvertRecordEntity) {
        when (item.recordType) {
            1 -> loadAndApplyText(item)
            2 -> loadTranslatedText(item)
            3 -> loadPhoneticText(item)
            else -> {
                ToastUtil.showToast("不支持的类型")
            }
        }
    }

    /**
     * Clears the "new" flag on the local cache and the local records for this item, doing the
     * repository work inside the map step. Both callbacks are no-ops, so the view is not told and
     * errors are not shown.
     */
    fun markAsNotNew(item: ConvertRecordEntity) {
        subscribeData(
            Observable.just("")
                .map { However.markRecordsRead(item, it) },
            { However.ignoreResult(it) },
            { However.ignoreString(it) })
    }

    /**
     * Decides what tapping a record does. For fileType 1 with voiceStatus 0, 5 or 3 it asks for a
     * language and then opens the import detail. For fileType 1 with any other status it opens the
     * import detail directly. For every other fileType it asks for a language and starts an upload
     * through onUploadLanguageChosen. Both dialog branches return without doing anything when the
     * view is not an Activity, because the dialog is built on it.
     */
    fun showLanguageDialog(bean: ConvertRecordEntity, position: Int) {
        if (bean.fileType == 1) {
            if (bean.voiceStatus == 0
                || bean.voiceStatus == 5
                || bean.voiceStatus == 3
            ) {
                if (view !is Activity) {
                    return
                }
                // Choice ids 1 and 2. onImportLanguageChosen stores the id as bean.targeLan.
                // onUploadLanguageChosen maps id 2 to "en" and any other id to "cn".
                val list = ArrayList<IconItem>()
                list.add(IconItem(1, "中文"))
                list.add(IconItem(2, "英文"))
                val dialog = CircularSelectDialog(view as Activity, list)
                val p = this
                // The listener returns whatever the helper returns, and both helpers return true.
                dialog.selectListener =
                    CircularSelectDialog.SelectionFilter { However.onImportLanguageChosen(bean, p, position, it) }
                dialog.show()
                return
            }
            // For fileType 1 records outside statuses 0, 5 and 3, the detail opens without a
            // dialog. False is passed as the last argument here, whereas the dialog path passes
            // true.
            AstLauncher.openImportAudioDetail(view as Activity, bean, position, false)
            return
        }
        val list = ArrayList<IconItem>()
        list.add(IconItem(1, "中文"))
        list.add(IconItem(2, "英文"))
        if (view !is Activity) {
            return
        }
        // Same two language choices as above, but the selection starts an upload and conversion
        // instead of opening the import detail.
        val dialog = CircularSelectDialog(view as Activity, list)
        val p = this
        dialog.selectListener =
            CircularSelectDialog.SelectionFilter { However.onUploadLanguageChosen(bean, p, it) }
        dialog.show()
    }

    /**
     * Starts dispatching a record. It first fetches the current task details for the id and source
     * type; onDispatchDetail then loads the ResultVoice and opens the dispatch view. Loading stays
     * up across both requests and is hidden by the second request's callbacks, or by
     * showDispatchStatusError if the first request fails.
     */
    fun dispatchItem(item: ConvertRecordEntity, sourceDataType: String) {
        if (item.id.isNullOrEmpty()) {
            ToastUtil.showToast("分派数据获取失败")
            return
        }
        view.showLoading()
        val p = this
        subscribeHttpData(
            apiService.nowTaskDetails(DispatchTaskRequest(item.id, sourceDataType)),
            { bean -> However.onDispatchDetail(p, item, bean) },
            { error -> However.showDispatchStatusError(p, error) })
    }

    /**
     * Picks the export endpoint by recordType: 2 uses exportDoc, 3 uses exportLiveVoice, and any
     * other value, including 1, uses exportDocx. Each endpoint gets the flag from getFilterFlag.
     * subscribeString also receives item.wordFilePath. The string it delivers to the success
     * callback is shown under the same title, as a dialog when asDialog is true and otherwise as a
     * message.
     */
    fun exportWord(item: ConvertRecordEntity, asDialog: Boolean) {
        view.showLoading()
        val call = when (item.recordType) {
            2 -> apiService.exportDoc(item.id, However.getFilterFlag(item.id))
            3 -> apiService.exportLiveVoice(item.id, However.getFilterFlag(item.id))
            else -> apiService.exportDocx(item.id, However.getFilterFlag(item.id))
        }
        val p = this
        subscribeString(
            call,
            item.wordFilePath,
            { path -> However.exportWordFile(asDialog, p, path) },
            { msg -> However.showErrorText(p, msg) }
        )
    }

    /**
     * Sends the email share request and hands the result list or the error straight to the
     * caller's callbacks. No loading indicator is shown.
     */
    fun shareWithEmail(
        emails: ShareWithEmail,
        onSuccess: SuccessCallback<List<ShareWithEmail.SharewithDto>>,
        onFailed: ErrorCallback
    ) {
        subscribeHttpData(RecordApiHelper.getService().shareWithEmail(emails), onSuccess, onFailed)
    }

    /**
     * Deletes a record. With no server id, only the local audio cache for appFileID is removed and
     * the view is told at once. Otherwise type selects the endpoint: 1 uses deleteVoice, 2 uses
     * deleteLiveVoice, and 3 uses deleteSpeedRecord with the id as an Int. Local cleanup runs in
     * doOnNext, so it happens after the request emits its response and before the success callback
     * updates the view.
     */
    fun deleteRecord(id: String?, type: Int, appFileID: String) {
        view.showLoading()
        if (id.isNullOrEmpty()) {
            AsrRecordRepository.deleteAudioCacheByAppFileId(appFileID)
            view.hideLoading()
            // showText receives the null or empty id here, so the view's handler has to accept it.
            view.showText(id, appFileID)
            ToastUtil.showToast("删除成功")
            return
        }
        when (type) {
            1 -> {
                val p = this
                subscribeHttpData(
                    apiService.deleteVoice(id)
                        .doOnNext { bean -> However.deleteAudioRecordCache(appFileID, bean) },
                    { o -> However.onDeleteSuccess(p, id, appFileID, o) },
                    { error -> However.showDeleteError(p, error) })
            }
            2 -> {
                val p = this
                subscribeHttpData(
                    apiService.deleteLiveVoice(id)
                        .doOnNext { bean -> However.removeCacheEntries(appFileID, bean) },
                    { o -> However.onDeleteSuccessAppId(p, id, appFileID, o) },
                    { error -> However.showDeleteErrorMsg(p, error) })
            }
            3 -> {
                if (id.isEmpty()) {
                    ToastUtil.showToast("操作失败")
                    view.hideLoading()
                    return
                }
                val p = this
                // deleteSpeedRecord takes an Int, so only an integer id string reaches the
                // request. On success, deleteLocalRecord removes the matching local records by the
                // same id.
                subscribeHttpData(
                    apiService.deleteSpeedRecord(id.toInt())
                        .doOnNext { bean -> However.deleteLocalRecord(id, bean) },
                    { o -> However.onDeleteSuccessById(p, id, appFileID, o) },
                    { error -> However.showMessage(p, error) })
            }
            else -> {
                ToastUtil.showToast("不支持的类型")
                view.hideLoading()
            }
        }
    }

    /**
     * Renames a record. With no server id, the new name is written only to the local cache or
     * record inside the map step, and showResult gets the null or empty id. Otherwise type picks
     * the endpoint: 1 uses editVoiceName, 2 uses updateVoiceName with an UpdateImportVoiceName
     * body, and 3 uses updateSpeedVoiceName with a JSON body. Each endpoint path updates local
     * copies in doOnNext before the success callback shows the result.
     */
    fun renameRecord(newName: String, type: Int, appFileId: String?, id: String?) {
        view.showLoading()
        if (id.isNullOrEmpty()) {
            val p = this
            subscribeData(
                Observable.just("")
                    .map { However.renameAndPersist(appFileId, newName, it) },
                { result -> However.onRenameVoiceSuccess(p, newName, id, appFileId, result) },
                { msg -> However.showRenameError(p, msg) })
            return
        }
        when (type) {
            1 -> {
                val p = this
                subscribeHttpData(
                    apiService.editVoiceName(id, newName)
                        .doOnNext { bean -> However.renameVoiceRecords(id, newName, bean) },
                    { o -> However.onRenameSuccessObject(p, newName, id, appFileId, o) },
                    { error -> However.notifyRenameNetworkError(p, error) })
            }
            2 -> {
                // The request carries the id, the new name and the appFileId into
                // RecordApiHelper.updateLocalRecord, which is called in the doOnNext step once the
                // server responds.
                val request = RecordAudioRequest()
                request.id = id
                request.voiceName = newName
                request.appFileID = appFileId
                val p = this
                subscribeHttpData(
                    apiService.updateVoiceName(UpdateImportVoiceName(id, newName))
                        .doOnNext { bean -> However.saveRecordRequest(request, id, bean) },
                    { list -> However.onRenameSuccessList(p, newName, id, appFileId, list) },
                    { error -> However.showRenameNetworkError(p, error) })
            }
            3 -> {
                if (id.isEmpty()) {
                    view.hideLoading()
                    ToastUtil.showToast("操作失败")
                    return
                }
                // The speed endpoint takes a JSON body: a VoiceQuickEntity with only id, parsed as
                // a Long, and voiceName set, serialised by RecordApiHelper.toJson.
                val entity = VoiceQuickEntity()
                entity.id = id.toLong()
                entity.voiceName = newName
                val body = RequestBody.create(CommonUtils.parseMediaType("application/json"), RecordApiHelper.toJson(entity))
                val p = this
                subscribeHttpData(
                    apiService.updateSpeedVoiceName(body)
                        .doOnNext { bean -> However.renameSpeedRecords(id, newName, bean) },
                    { result -> However.onRenameSuccess(p, newName, id, appFileId, result) },
                    { error -> However.notifyRenameNetworkError(p, error) })
            }
            else -> {
                ToastUtil.showToast("不支持的操作")
                view.hideLoading()
            }
        }
    }

    /**
     * Searches contacts by key, passing null as the second service argument. Results and errors go
     * straight to the caller, and no loading indicator is shown.
     */
    fun searchContacts(
        key: String,
        onSuccess: SuccessCallback<List<ContactUserEntity>>,
        onFailed: ErrorCallback?
    ) {
        subscribeHttpData(
            RecordApiHelper.getService().searchContacts(key, null),
            onSuccess, onFailed
        )
    }

    /**
     * Sends a new deadline for the dispatch with "1" as the fixed middle field. It shows loading
     * but passes the caller's callbacks through unchanged, and this method itself never hides
     * loading.
     */
    fun updateDispatchDoneTime(
        id: String,
        time: String,
        onSuccess: SuccessCallback<Any>?,
        onFailed: ErrorCallback?
    ) {
        view.showLoading()
        subscribeHttpData(
            RecordApiHelper.getService()
                .updateDispatchDeadlines(UpdateDispatchDoneTimeRequest(id, "1", time)), onSuccess, onFailed
        )
    }

    /**
     * Sends remindDispatch for the source data, with the staff code attached to the request
     * through withStaffCode. No loading indicator is shown, and the callbacks are passed through
     * unchanged.
     */
    fun dispatchTask(
        sourceDataId: String, sourceDataType: String,
        staffCode: String,
        onSuccess: SuccessCallback<Any>,
        onFailed: ErrorCallback?
    ) {
        subscribeHttpData(
            RecordApiHelper.getService().remindDispatch(
                DispatchTaskRequest(
                    sourceDataId,
                    sourceDataType
                ).withStaffCode(staffCode)
            ), onSuccess, onFailed
        )
    }

    /**
     * Uploads the audio file, and also its waveform file when one is found, then starts the
     * dispatch with the returned file ids. The waveform is renamed to a temporary name before
     * upload so its result can be recognised by originalFileName. It is renamed back after the ids
     * are merged, or when the zipped uploads fail. A missing audio file shows a toast and returns
     * without calling either callback.
     */
    fun uploadAndDispatch(
        uploadUrl: String,
        filePath: String,
        appFileId: String,
        dispatchRequest: DispatchRequest,
        success: SuccessCallback<List<DispatchTaskBean>>,
        failed: ErrorCallback
    ) {
        val file = File(filePath)
        if (!file.exists()) {
            ToastUtil.showToast("音频文件不存在")
            return
        }
        // Primary waveform location is waveDir/key/key.wave, where key is FileUtils.getFileKey of
        // the audio path; for example, key k1 gives waveDir/k1/k1.wave.
        var waveFile = File(
            AudioPaths.getWaveDir() + File.separator + FileUtils.getFileKey(file.absolutePath) +
                    File.separator + FileUtils.getFileKey(file.absolutePath) + ".wave"
        )
        if (!waveFile.exists()) {
            // Fallback waveform location is waveDir/temp/<audio file name>.wave; for example,
            // rec.mp3 gives waveDir/temp/rec.mp3.wave.
            waveFile = File(AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + file.name + ".wave")
        }
        // 波形文件存在时一并上传
        val uploadCount = if (waveFile.exists()) 2 else 1
        // Temporary waveform name in the ast directory: the current milliseconds, an underscore,
        // then appFileId, for example 123_abc. mergeUploadedFiles matches upload results against
        // this name.
        val tempWaveMp3File = File(AudioPaths.getAstDir() + System.currentTimeMillis() + "_" + appFileId)
        // One upload observable per file. Index 0 is always the audio file; index 1 exists only
        // when uploadCount is 2 and holds the renamed waveform.
        val fs = arrayOfNulls<Observable<UploadFileEntity>>(uploadCount)
        for (j in fs.indices) {
            val f =
                if (j == 0) {
                    file
                } else {
                    // The rename happens here, while the list is being built and before anything
                    // is subscribed. The waveform therefore carries the temporary name until
                    // doOnError or mergeUploadedFiles renames it back.
                    waveFile.renameTo(tempWaveMp3File)
                    tempWaveMp3File
                }
            // Each file is sent as a multipart part named "file" with its own file name, which is
            // how the temporary waveform name reaches the server.
            val requestFile = RequestBody.create(CommonUtils.parseMediaType("application/otcet-stream"), f)
            val body = MultipartBody.Part.createFormData("file", f.name, requestFile)
            // Each upload turns a response whose code is not "200" into an exception carrying the
            // response message, so one failed upload fails the whole zip. Otherwise the result is
            // cast to UploadFileEntity. Uploads are subscribed on the io scheduler and observed on
            // a new thread.
            fs[j] = RecordApiHelper.getService().uploadFile(uploadUrl, body).map {
                if ("200" != it.code) {
                    throw Exception(it.message)
                }
                it.result as UploadFileEntity
            }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
        // zipArray waits for one result from every upload and passes them to toUploadFileList in
        // source order. The true argument delays errors until all sources finish, and 1 is the
        // buffer size. On error the waveform gets its name back. On success, flatMap chains the
        // startDispatch request, whose result reaches the caller's callbacks.
        subscribeHttpData(
            Observable.zipArray(
                { arrs: Array<Any> -> However.toUploadFileList(arrs) },
                true, 1, *fs
            )
                .doOnError { tempWaveMp3File.renameTo(waveFile) }
                .flatMap {
                    However.mergeUploadedFiles(dispatchRequest, tempWaveMp3File, waveFile, it)
                }, success, failed
        )
    }

    /**
     * Same nowTaskDetails request as dispatchItem, but the detail goes to the caller's callbacks
     * and showing the loading indicator is optional.
     */
    fun fetchDispatchDetail(
        sourceDataId: String,
        sourceDataType: String,
        showLoading: Boolean,
        onSuccess: SuccessCallback<DispatchDetailBean>,
        onFailed: ErrorCallback?
    ) {
        if (showLoading) {
            view.showLoading()
        }
        subscribeHttpData(
            RecordApiHelper.getService()
                .nowTaskDetails(DispatchTaskRequest(sourceDataId, sourceDataType)),
            onSuccess, onFailed
        )
    }

    /**
     * Loads the contact list into the caller's callback. Failures are only shown as a toast of the
     * raw message, and no loading indicator is shown.
     */
    fun fetchContactList(onSuccess: SuccessCallback<List<ContactUserEntity>>) {
        val p = this
        subscribeHttpData(RecordApiHelper.getService().getContactList(), onSuccess,
            { err -> However.showRawMessage(p, err) })
    }

    /**
     * Deletes a file of this name from the root audio directory and from the ast directory,
     * skipping any path that is not a regular file. It then tells the view and shows the success
     * toast, whether or not anything was deleted.
     */
    internal fun deleteLocalFiles(fileName: String) {
        val file1 = File(AudioPaths.getRootDir() + fileName)
        val file2 = File(AudioPaths.getAstDir() + fileName)
        if (file1.isFile) {
            file1.delete()
        }
        if (file2.isFile) {
            file2.delete()
        }
        view.showEmpty(fileName)
        ToastUtil.showToast("删除成功")
    }

    /**
     * Sends revokeDispatch for the source data. Both callbacks hide loading before forwarding the
     * result or the error to the caller.
     */
    fun checkDispatchStatus(
        sourceDataId: String, sourceDataType: String,
        onSuccess: SuccessCallback<Any>,
        failed: ErrorCallback
    ) {
        view.showLoading()
        val p = this
        subscribeHttpData(
            RecordApiHelper.getService()
                .revokeDispatch(DispatchTaskRequest(sourceDataId, sourceDataType)),
            { o -> However.notifySuccess(p, onSuccess, o) },
            { err -> However.notifyFailure(p, failed, err) })
    }

    /**
     * Same steps as deleteLocalFiles, but the second location is the session temp directory
     * instead of the ast directory.
     */
    internal fun deleteCachedFiles(fileName: String) {
        val file1 = File(AudioPaths.getRootDir() + fileName)
        val file2 = File(AudioPaths.getSessionTempDir() + fileName)
        if (file1.isFile) {
            file1.delete()
        }
        if (file2.isFile) {
            file2.delete()
        }
        view.showEmpty(fileName)
        ToastUtil.showToast("删除成功")
    }

    /**
     * Builds the list shown to the user by merging server records with local audio caches,
     * changing the passed list in place and returning it. Caches for the current user held only in
     * AudioRecordSyncPresenter.cacheList are first added to the working cache list. A cache
     * matching a server record by appFileId is linked to it. An unmatched cache becomes a new
     * entry, except for the two current file ids. Entries then get missing content or duration
     * filled, type set, the current files removed, and the list is sorted newest first.
     */
    fun mergeLocalCaches(list: MutableList<ConvertRecordEntity>): List<ConvertRecordEntity> {
        val allAstRecordCaches = AsrRecordRepository.findAllAudioCaches()
        //补充内存中当前用户尚未入库的缓存
        for (`val` in AudioRecordSyncPresenter.cacheList) {
            var target: AudioRecordCache? = null
            for (entity in allAstRecordCaches) {
                if (entity.appFileId == `val`.appFileId) {
                    target = entity
                    break
                }
            }
            // A cache counts as present when any repository cache has the same appFileId;
            // memory-only caches of other users are skipped.
            if (target == null && `val`.userId == CommonUtils.getCurrentUserId()) {
                allAstRecordCaches.add(`val`)
            }
        }
        for (cache in allAstRecordCaches) {
            var matched = false
            var target: ConvertRecordEntity? = null
            for (`val` in list) {
                if (`val`.appFileID == cache.appFileId) {
                    target = `val`
                    break
                }
            }
            if (target != null) {
                // The matched server record's id is stored on the cache before the record is
                // passed to updataConvertRecordEntity.
                cache.voiceId = target.id
                cache.updataConvertRecordEntity(target)
                matched = true
            }

            // A cache with no server record becomes a new entry only when its appFileId equals
            // neither RealtimeTranscribeFragment.currentFileId nor AppContext.currentFileId.
            if (!matched && cache.appFileId != RealtimeTranscribeFragment.currentFileId && cache.appFileId != AppContext.currentFileId) {
                val convertRecordEntity: ConvertRecordEntity =
                    AudioRecordCache.createConvertRecordEntity(cache)
                list.add(convertRecordEntity)
            }
        }

        // This lambda both repairs and filters. It changes fields on every item it visits and
        // returns true only for items whose appFileID equals one of the two current file ids;
        // those items are removed.
        list.removeAll { item ->
            if (!item.appFileID.isNullOrEmpty()) {
                // Only entries with an appFileID and with empty content or zero duration are
                // repaired. The values come from the AstRecordCache JSON that ConfigStore keeps
                // under the appFileID, with "{}" as the default.
                if (item.content.isNullOrEmpty() || item.voiceTime == 0L) {
                    var cache: AstRecordCache? = null
                    try {
                        cache = gson.fromJson(
                            ConfigStore.get(item.appFileID, "{}").toString(),
                            AstRecordCache::class.java
                        )
                    } catch (e: Exception) {
                        //缓存无法解析时按无缓存处理
                    }
                    if (item.content.isNullOrEmpty()) {
                        item.content = cache?.content ?: ""
                    }
                    if (item.voiceTime == 0L) {
                        item.voiceTime = cache?.voiceTime ?: 0L
                    }
                    if (cache != null) {
                        "命中本地缓存内容:" + cache.content + "," + cache.voiceTime
                    }
                    // When neither the record nor the cache gives a duration, the duration is read
                    // from the audio file. For example, voiceTime 0 with a cache voiceTime of 0
                    // falls through to FileUtils.getAudioDuration.
                    if (item.voiceTime == 0L) {
                        item.voiceTime = FileUtils.getAudioDuration(item.voiceFilePath)
                    }
                }
            }
            // type is recordType shifted down by one, so recordType 3 gives type 2.
            item.type = item.recordType - 1
            if (item.appFileID == RealtimeTranscribeFragment.currentFileId) {
                return@removeAll true
            }
            item.appFileID == AppContext.currentFileId
        }
        // Sorted by createTimeLong, newest first; compareByCreateTime gives the order.
        list.sortWith(object : Comparator<ConvertRecordEntity> {
            override fun compare(o1: ConvertRecordEntity, o2: ConvertRecordEntity): Int {
                return However.compareByCreateTime(o1, o2)
            }
        })
        return list
    }

    fun fetchAllContacts(onSuccess: SuccessCallback<List<ContactUserEntity>>) {
        subscribeHttpData(RecordApiHelper.getService().listRecentDispatchContacts(), onSuccess,
            { err -> However.showToast(err) })
    }

    /**
     * Second step of dispatchItem. It fetches the ResultVoice, builds its sections, and opens the
     * dispatch view only when at least one section exists; an empty result shows a toast instead.
     * Both callbacks hide loading, which ends the indicator shown by dispatchItem.
     */
    private fun loadResultVoiceAndDispatch(
        item: ConvertRecordEntity,
        dispatchType: Int,
        detail: DispatchDetailBean?
    ) {
        subscribeWithCallbacks(
            apiService.getResultVoice(item.id),
            { val voice: ResultVoice = this!!; SectionBuilder.buildSections(voice) },
            { sections: List<SectionBean> ->
                if (sections.isNotEmpty()) {
                    view.showDispatchDetail(item, dispatchType, detail, sections)
                } else {
                    view.showToast("分派的数据不能为空")
                }
                view.hideLoading()
            },
            { error: String ->
                view.hideLoading()
                view.showToast(error)
            })
    }

    /**
     * Holder for buildSections; the private constructor leaves the companion as the only way in.
     */
    internal class SectionBuilder private constructor() {

        companion object {

            /**
             * Saves the ResultVoice locally, printing any storage error, then splits its word list
             * into sections by each word's wp marker: "p" ends a sentence and "g" ends a
             * paragraph, and each paragraph becomes one SectionBean. Two views are built side by
             * side. The full view keeps words with content and all "g" words; the filtered view
             * also leaves out words marked "s". Sentence start and end times key each section's
             * time maps. Only resultBean.sectionList is returned.
             */
            internal fun buildSections(voice: ResultVoice): List<SectionBean> {
                try {
                    AsrRecordRepository.saveResultVoice(voice)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val resultDtoList = voice.resultDtoList
                val resultBean: AstResultBean
                if (resultDtoList != null && resultDtoList.isNotEmpty()) {
                    // A "g" marker on the first word is removed in place before the walk, so the
                    // walk does not close a section on its first word.
                    if ("g" == resultDtoList[0].wp) {
                        resultDtoList.removeAt(0)
                    }
                    val sections = ArrayList<SectionBean>()
                    // Each section text and its first sentence start with
                    // ConvertConfig.sectionSpace. Sentences started after a "p" start empty
                    // instead.
                    var text = StringBuilder(ConvertConfig.sectionSpace)
                    var filterText = StringBuilder(ConvertConfig.sectionSpace)
                    var items = ArrayList<ResultVoice.ResultDtoListBean>()
                    var filterItems = ArrayList<ResultVoice.ResultDtoListBean>()
                    // Start time of the first sentence is the bg of the first remaining word;
                    // later sentences start one unit after the previous sentence's end.
                    var beginTime: Long = resultDtoList[0].bg.toLong()
                    var filterBeginTime: Long = resultDtoList[0].bg.toLong()
                    var sentence = StringBuffer(ConvertConfig.sectionSpace)
                    var filterSentence = StringBuffer(ConvertConfig.sectionSpace)
                    var timeMap = ConcurrentSkipListMap<Long, String>()
                    var filterTimeMap = ConcurrentSkipListMap<Long, String>()
                    var indexMap = ConcurrentSkipListMap<Int, Int>()
                    var filterIndexMap = ConcurrentSkipListMap<Int, Int>()
                    val sectionIndexMap = ConcurrentSkipListMap<Long, Int>()
                    val filterSectionIndexMap = ConcurrentSkipListMap<Long, Int>()
                    // lastBean is the last non-marker word of the current sentence, and
                    // lastFilterBean is the last such word that is not marked "s". A sentence's
                    // end time is bg + we * 10 of these words.
                    var lastBean: ResultVoice.ResultDtoListBean? = null
                    var lastFilterBean: ResultVoice.ResultDtoListBean? = null
                    var filterBeginIndex = 0
                    var beginIndex = 0
                    // For each word: add it to the section text and items, then either close the
                    // sentence on "p" or extend it, then close the paragraph on "g".
                    for (item in resultDtoList) {
                        if (!TextUtils.isEmpty(item.content) || "g" == item.wp) {
                            text.append(item.content)
                            items.add(item)
                        }
                        // The filtered view uses the same rule, but words marked "s" are left out.
                        if ("s" != item.wp && (!TextUtils.isEmpty(item.content) || "g" == item.wp)) {
                            filterText.append(item.content)
                            filterItems.add(item)
                        }
                        // "p" 结束一句
                        if ("p" == item.wp) {
                            sentence.append(item.content)
                            filterSentence.append(item.content)
                            "sentence:--->" + sentence
                            // The end time comes from the last word before the marker, or from the
                            // marker itself when none was seen. For example, bg 1200 and we 35
                            // give 1200 + 350 = 1550.
                            val end = lastBean ?: item
                            val filterEnd = lastFilterBean ?: item
                            val endTime = end.bg + end.we * 10
                            val filterEndTime = filterEnd.bg + filterEnd.we * 10
                            "curBeginIndex:--->" + beginIndex
                            "curFilterBeginIndex:--->" + filterBeginIndex
                            val start = beginTime
                            // The sentence's start time and end time both key the same value, the
                            // sentence text joined to its start offset by "-", for example
                            // "Hello.-12".
                            timeMap[start] = sentence.toString() + "-" + beginIndex
                            timeMap[endTime.toLong()] = sentence.toString() + "-" + beginIndex
                            val filterStart = filterBeginTime
                            filterTimeMap[filterStart] = filterSentence.toString() + "-" + filterBeginIndex
                            filterTimeMap[filterEndTime.toLong()] = filterSentence.toString() + "-" + filterBeginIndex
                            // indexMap maps the sentence's character offset in the section text to
                            // its start time, narrowed to Int.
                            indexMap[beginIndex] = start.toInt()
                            filterIndexMap[filterBeginIndex] = filterStart.toInt()
                            // The next sentence starts at the current text length, and one unit
                            // after this sentence's end. For example, an end of 1550 makes the
                            // next start 1551.
                            beginIndex = text.length
                            filterBeginIndex = filterText.length
                            beginTime = end.bg + end.we * 10L + 1L
                            filterBeginTime = filterEnd.bg + filterEnd.we * 10L + 1L
                            sentence = StringBuffer()
                            filterSentence = StringBuffer()
                        } else {
                            sentence.append(item.content)
                            // Words marked "s" extend only the full sentence. Any other word also
                            // extends the filtered sentence and moves both last-word pointers.
                            if ("s" != item.wp) {
                                filterSentence.append(item.content)
                                lastFilterBean = item
                                lastBean = lastFilterBean
                            } else {
                                lastBean = item
                            }
                        }
                        // "g" 结束一段
                        if ("g" == item.wp) {
                            // A paragraph marker first closes any open sentence exactly as "p"
                            // does. The sentences that follow then start with sectionSpace.
                            if (!TextUtils.isEmpty(sentence)) {
                                val end = lastBean ?: item
                                val filterEnd = lastFilterBean ?: item
                                val endTime = end.bg + end.we * 10
                                val filterEndTime = filterEnd.bg + filterEnd.we * 10
                                "curBeginIndex:--->" + beginIndex
                                "curFilterBeginIndex:--->" + filterBeginIndex
                                val start = beginTime
                                timeMap[start] = sentence.toString() + "-" + beginIndex
                                timeMap[endTime.toLong()] = sentence.toString() + "-" + beginIndex
                                val filterStart = filterBeginTime
                                filterTimeMap[filterStart] = filterSentence.toString() + "-" + filterBeginIndex
                                filterTimeMap[filterEndTime.toLong()] = filterSentence.toString() + "-" + filterBeginIndex
                                indexMap[beginIndex] = start.toInt()
                                filterIndexMap[filterBeginIndex] = filterStart.toInt()
                                beginIndex = text.length
                                filterBeginIndex = filterText.length
                                beginTime = end.bg + end.we * 10L + 1L
                                filterBeginTime = filterEnd.bg + filterEnd.we * 10L + 1L
                                sentence = StringBuffer(ConvertConfig.sectionSpace)
                                filterSentence = StringBuffer(ConvertConfig.sectionSpace)
                            }
                            // A section is built only when it has words and at least one timed
                            // sentence. Its header is formatSeconds(firstKey / 1000), so a first
                            // key of 65000 gives formatSeconds(65). It also holds copies of the
                            // first and last word with their content emptied, a copy of the item
                            // list, and the first and last time as Int.
                            if (items.isNotEmpty() && timeMap.isNotEmpty()) {
                                val section = SectionBean(
                                    text.toString(), CommonUtils.formatSeconds(timeMap.firstKey() / 1000L),
                                    items, timeMap, filterTimeMap, indexMap, filterIndexMap, filterText.toString(),
                                    filterItems,
                                    items[0].copy("").setContentEmpty(),
                                    items[items.size - 1].copy("").setContentEmpty(),
                                    ArrayList(items), timeMap.firstKey().toInt(),
                                    timeMap.lastKey().toInt()
                                )
                                sections.add(section)
                                // index is the section's position in the list; sectionIndexMap
                                // maps both its first and its last time to that position, and the
                                // filtered map does the same when it has entries.
                                section.index = sections.indexOf(section)
                                sectionIndexMap[timeMap.firstKey()] = sections.size - 1
                                sectionIndexMap[timeMap.lastKey()] = sections.size - 1
                                if (filterTimeMap.isNotEmpty()) {
                                    filterSectionIndexMap[filterTimeMap.firstKey()] = sections.size - 1
                                    filterSectionIndexMap[filterTimeMap.lastKey()] = sections.size - 1
                                }
                            }
                            // The per-paragraph state gets fresh objects rather than being
                            // cleared, because the SectionBean just built holds references to the
                            // old maps, builders and lists.
                            timeMap = ConcurrentSkipListMap()
                            filterTimeMap = ConcurrentSkipListMap()
                            indexMap = ConcurrentSkipListMap()
                            filterIndexMap = ConcurrentSkipListMap()
                            text = StringBuilder(ConvertConfig.sectionSpace)
                            filterText = StringBuilder(ConvertConfig.sectionSpace)
                            sentence = StringBuffer(ConvertConfig.sectionSpace)
                            filterSentence = StringBuffer(ConvertConfig.sectionSpace)
                            items = ArrayList()
                            filterItems = ArrayList()
                            beginIndex = 0
                            filterBeginIndex = 0
                        }
                    }
                    // After the loop, a trailing sentence with no closing "p" or "g" is still
                    // timed from the last word seen; the filtered sentence is handled separately
                    // below.
                    if (lastBean != null && !TextUtils.isEmpty(sentence)) {
                        "文末字符----->" + lastBean.content
                        val endTime = lastBean.bg + lastBean.we * 10
                        val start = beginTime
                        timeMap[start] = sentence.toString() + "-" + beginIndex
                        timeMap[endTime.toLong()] = sentence.toString() + "-" + beginIndex
                        indexMap[beginIndex] = start.toInt()
                    }
                    if (lastFilterBean != null && !TextUtils.isEmpty(filterSentence)) {
                        "文末字符 过滤----->" + lastFilterBean.content
                        val endTime = lastFilterBean.bg + lastFilterBean.we * 10
                        val start = filterBeginTime
                        filterTimeMap[start] = filterSentence.toString() + "-" + filterBeginIndex
                        filterTimeMap[endTime.toLong()] = filterSentence.toString() + "-" + filterBeginIndex
                        filterIndexMap[filterBeginIndex] = start.toInt()
                    }
                    // The trailing words form a last section only when the full view has a time
                    // entry, built the same way as the sections inside the loop.
                    if (items.isNotEmpty()) {
                        if (timeMap.isNotEmpty()) {
                            val section = SectionBean(
                                text.toString(), CommonUtils.formatSeconds(timeMap.firstKey() / 1000L),
                                items, timeMap, filterTimeMap, indexMap, filterIndexMap, filterText.toString(),
                                filterItems,
                                items[0].copy("").setContentEmpty(),
                                items[items.size - 1].copy("").setContentEmpty(),
                                ArrayList(items), timeMap.firstKey().toInt(),
                                timeMap.lastKey().toInt()
                            )
                            sections.add(section)
                            section.index = sections.indexOf(section)
                            sectionIndexMap[timeMap.firstKey()] = sections.size - 1
                            sectionIndexMap[timeMap.lastKey()] = sections.size - 1
                        }
                        if (filterTimeMap.isNotEmpty()) {
                            filterSectionIndexMap[filterTimeMap.firstKey()] = sections.size - 1
                            filterSectionIndexMap[filterTimeMap.lastKey()] = sections.size - 1
                        }
                    }
                    resultBean = AstResultBean(sections, sectionIndexMap, filterSectionIndexMap)
                } else {
                    // A null or empty word list gives an empty section list.
                    resultBean = AstResultBean(
                        ArrayList<SectionBean>(),
                        ConcurrentSkipListMap<Long, Int>(),
                        ConcurrentSkipListMap<Long, Int>()
                    )
                }
                return resultBean.sectionList
            }
        }
    }

    private class However {
        companion object {

            /**
             * Orders records newest first. It returns 1 when o2 is newer, which places o1 after
             * o2; for example, o1 at 100 and o2 at 200 give 1. Only the sign of the Long
             * difference is returned, so the difference never has to fit in an Int.
             */
            @JvmStatic
            internal fun compareByCreateTime(o1: ConvertRecordEntity, o2: ConvertRecordEntity): Int {
                val lastTime = o2.createTimeLong
                val firtTime = o1.createTimeLong
                val result = lastTime - firtTime
                return if (result > 0) {
                    1
                } else if (result < 0) {
                    -1
                } else {
                    0
                }
            }

            /**
             * doOnNext step for type 3 deletes: removes the local records with this id. The server
             * response is not inspected.
             */
            @JvmStatic
            internal fun deleteLocalRecord(id: String, bean: HttpResultEntity<*>) {
                AsrRecordRepository.deleteRecordById(id)
            }

            /**
             * Hides loading before forwarding the error, so the caller's callback only has to
             * handle the message.
             */
            @JvmStatic
            internal fun notifyFailure(
                p: RecordPresenter<*>,
                failed: ErrorCallback,
                err: String
            ) {
                p.view.hideLoading()
                failed.onError(err)
            }

            /**
             * Local-only rename, used when there is no server id. If an audio cache exists for
             * appFileId, it is renamed, saved and returned. Otherwise the repository record with
             * that appFileId is renamed, saved and returned. Null is returned when neither exists,
             * and RxJava's map then fails on the null, so showRenameError runs.
             */
            @JvmStatic
            internal fun renameAndPersist(appFileId: String?, newName: String, it: String): Any? {
                val cache = AsrRecordRepository.findAudioCacheByAppFileId(appFileId)
                if (cache != null) {
                    cache.voiceName = newName
                    AsrRecordRepository.saveAudioCache(cache)
                }
                val cache1 = AsrRecordRepository.findAudioCacheByAppFileId(appFileId)
                if (cache1 != null) {
                    cache1.voiceName = newName
                    AsrRecordRepository.saveAudioCache(cache1)
                    return cache1
                }
                val entity = AsrRecordRepository.findByAppFileId(appFileId)
                if (entity != null) {
                    entity.voiceName = newName
                    AsrRecordRepository.saveRecord(entity)
                    return entity
                }
                return null
            }

            /**
             * Error path of dispatchItem's first request; hides loading and shows the error behind
             * a fixed prefix.
             */
            @JvmStatic
            internal fun showDispatchStatusError(p: RecordPresenter<*>, error: String) {
                p.view.hideLoading()
                p.view.showToast("分派状态查询失败：$error")
            }

            /**
             * A null or empty edit value shows the sections with dispatchType 0 and no detail. Any
             * other value passes dispatchType 4 together with the detail.
             */
            @JvmStatic
            internal fun onDispatchDetail(p: RecordPresenter<*>, item: ConvertRecordEntity, bean: DispatchDetailBean) {
                if (bean.edit.isNullOrEmpty()) {
                    p.loadResultVoiceAndDispatch(item, 0, null)
                    return
                }
                p.loadResultVoiceAndDispatch(item, 4, bean)
            }

            /**
             * Success path for type 3 deletes; makes the same three view calls as the other delete
             * success helpers.
             */
            @JvmStatic
            internal fun onDeleteSuccessById(
                presenter: RecordPresenter<*>,
                id: String,
                appFileId: String,
                bean: Any
            ) {
                presenter.view.showText(id, appFileId)
                presenter.view.showToast("删除成功")
                presenter.view.hideLoading()
            }

            /**
             * zipArray hands the upload results over as Array<Any>. Each is cast back to
             * UploadFileEntity, keeping the order of the upload sources.
             */
            @JvmStatic
            internal fun toUploadFileList(it: Array<Any>): ArrayList<UploadFileEntity> {
                val uploadList = ArrayList<UploadFileEntity>()
                for (o in it) {
                    uploadList.add(o as UploadFileEntity)
                }
                return uploadList
            }

            /**
             * Writes every uploaded file id into every paragraph of every detail entry, so with
             * one audio file and one waveform each paragraph ends up holding both ids. The
             * waveform is renamed back before the startDispatch observable is returned, so the
             * rename does not depend on how that request ends.
             */
            @JvmStatic
            internal fun mergeUploadedFiles(
                dispatchRequest: DispatchRequest,
                tempWaveMp3File: File,
                waveFile: File,
                list: ArrayList<UploadFileEntity>
            ): ObservableSource<HttpResultEntity<List<DispatchTaskBean>>> {
                for (result in list) {
                    for ((_, _, _, _, paragraphs) in dispatchRequest.detals) {
                        for (paragraph in paragraphs) {
                            // 波形文件的上传结果记为 waveFileId，其余记为 mdcId
                            if (TextUtils.equals(result.originalFileName, tempWaveMp3File.name)) {
                                paragraph.waveFileId = result.fileId
                                continue
                            }
                            paragraph.mdcId = result.fileId
                        }
                    }
                }
                tempWaveMp3File.renameTo(waveFile)
                "分派request:" + JsonUtils.toJson(dispatchRequest)
                return RecordApiHelper.getService().startDispatch(dispatchRequest)
            }

            /**
             * Rename error path shared by types 1 and 3; shows a fixed network-failure message
             * instead of the error text.
             */
            @JvmStatic
            internal fun notifyRenameNetworkError(p: RecordPresenter<*>, error: String) {
                p.view.showToast("改名失败 请检查网络")
                p.view.hideLoading()
            }

            /**
             * Clears isNew on the audio cache for appFileID and on every record with this id,
             * saving only the entries that were new. Each part is skipped when its key is null or
             * empty.
             */
            @JvmStatic
            internal fun markRecordsRead(item: ConvertRecordEntity, it: String) {
                if (!item.appFileID.isNullOrEmpty()) {
                    val cache = AsrRecordRepository.findAudioCacheByAppFileId(item.appFileID)
                    if (cache != null && cache.isNew()) {
                        cache.setIsNew(false)
                        AsrRecordRepository.saveAudioCache(cache)
                    }
                }
                if (!item.id.isNullOrEmpty()) {
                    val entities = AsrRecordRepository.findById(item.id)
                    for (c in entities) {
                        if (c.getIsNew()) {
                            c.setIsNew(false)
                            AsrRecordRepository.saveRecord(c)
                        }
                    }
                }
            }

            /**
             * Success path for type 1 deletes.
             */
            @JvmStatic
            internal fun onDeleteSuccess(
                presenter: RecordPresenter<*>,
                id: String,
                appFileId: String,
                bean: Any
            ) {
                presenter.view.showText(id, appFileId)
                presenter.view.showToast("删除成功")
                presenter.view.hideLoading()
            }

            /**
             * Success path of loadTranslatedText; shows the text and then hides loading.
             */
            @JvmStatic
            internal fun applyFetchedText(p: RecordPresenter<*>, item: ConvertRecordEntity, text: String) {
                p.view.showRecordDetail(item, text)
                p.view.hideLoading()
            }

            /**
             * doOnNext step for type 2 renames; the server response is not inspected.
             */
            @JvmStatic
            internal fun saveRecordRequest(
                request: RecordAudioRequest,
                id: String,
                bean: HttpResultEntity<*>
            ) {
                RecordApiHelper.updateLocalRecord(request, id)
            }

            /**
             * doOnNext step for type 1 deletes. It removes the in-memory sync cache entry, the
             * stored audio cache and the stored records for appFileId. Exceptions are printed and
             * swallowed, so a local failure does not turn the finished server delete into an
             * error.
             */
            @JvmStatic
            internal fun deleteAudioRecordCache(appFileId: String, bean1: HttpResultEntity<*>) {
                try {
                    AudioRecordSyncPresenter.cacheList.removeAll { appFileId == it.appFileId }
                    AsrRecordRepository.deleteAudioCacheByAppFileId(appFileId)
                    AsrRecordRepository.deleteByAppFileId(appFileId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Shared error path; hides loading and shows the message as is.
             */
            @JvmStatic
            internal fun showErrorText(p: RecordPresenter<*>, text: String) {
                p.view.hideLoading()
                p.view.showToast(text)
            }

            /**
             * Error path for type 1 deletes; shows the error behind a fixed prefix.
             */
            @JvmStatic
            internal fun showDeleteError(presenter: RecordPresenter<*>, text: String) {
                presenter.view.showToast("删除失败:$text")
                presenter.view.hideLoading()
            }

            /**
             * Rename error path for type 2; shows the same fixed message as
             * notifyRenameNetworkError.
             */
            @JvmStatic
            internal fun showRenameNetworkError(p: RecordPresenter<*>, error: String) {
                p.view.showToast("改名失败 请检查网络")
                p.view.hideLoading()
            }

            /**
             * doOnNext step for type 1 renames. It renames the records with this id and type 0,
             * and also the stored ResultVoice. The two parts are guarded separately, so a failure
             * in one neither skips the other nor fails the stream.
             */
            @JvmStatic
            internal fun renameVoiceRecords(id: String, newName: String, bean1: HttpResultEntity<*>) {
                try {
                    val entities = AsrRecordRepository.findRecordsByIdAndType(id, 0)
                    for (entity in entities) {
                        entity.voiceName = newName
                        AsrRecordRepository.saveRecord(entity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val voice = AsrRecordRepository.findResultVoice(id)
                    if (voice != null) {
                        voice.voiceName = newName
                        AsrRecordRepository.saveResultVoice(voice)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            /**
             * doOnNext step for type 3 renames. It renames every local record with this id,
             * printing and swallowing any exception.
             */
            @JvmStatic
            internal fun renameSpeedRecords(id: String, newName: String, bean1: HttpResultEntity<*>) {
                try {
                    for (entity in AsrRecordRepository.findById(id)) {
                        entity.voiceName = newName
                        AsrRecordRepository.saveRecord(entity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Error path for type 2 deletes.
             */
            @JvmStatic
            internal fun showDeleteErrorMsg(presenter: RecordPresenter<*>, text: String) {
                presenter.view.showToast("删除失败:$text")
                presenter.view.hideLoading()
            }

            /**
             * text may be null, in which case toString shows "null".
             */
            @JvmStatic
            internal fun showRawMessage(presenter: RecordPresenter<*>, text: String?) {
                presenter.view.showToast(text.toString())
            }

            /**
             * Success path of the local-only rename; id is null or empty here.
             */
            @JvmStatic
            internal fun onRenameVoiceSuccess(
                presenter: RecordPresenter<*>,
                voiceName: String,
                id: String?,
                appFileId: String?,
                bean1: Any?
            ) {
                presenter.view.showResult(voiceName, id, appFileId)
                presenter.view.hideLoading()
                presenter.view.showToast("改名成功")
            }

            /**
             * Error path of the local-only rename, including the case where renameAndPersist found
             * nothing.
             */
            @JvmStatic
            internal fun showRenameError(presenter: RecordPresenter<*>, text: String) {
                presenter.view.hideLoading()
                presenter.view.showToast("改名失败:$text")
            }

            /**
             * Success path for type 1 renames.
             */
            @JvmStatic
            internal fun onRenameSuccessObject(
                presenter: RecordPresenter<*>,
                newName: String,
                id: String?,
                appFileId: String?,
                bean: Any?
            ) {
                presenter.view.showResult(newName, id, appFileId)
                presenter.view.showToast("改名成功")
                presenter.view.hideLoading()
            }

            /**
             * Success path for type 2 renames.
             */
            @JvmStatic
            internal fun onRenameSuccessList(
                presenter: RecordPresenter<*>,
                newName: String,
                id: String,
                appFileId: String?,
                list: List<*>?
            ) {
                presenter.view.showResult(newName, id, appFileId)
                presenter.view.showToast("改名成功")
                presenter.view.hideLoading()
            }

            /**
             * Success path for type 2 deletes.
             */
            @JvmStatic
            internal fun onDeleteSuccessAppId(
                presenter: RecordPresenter<*>,
                id: String,
                appFileId: String,
                bean: Any
            ) {
                presenter.view.showText(id, appFileId)
                presenter.view.showToast("删除成功")
                presenter.view.hideLoading()
            }

            /**
             * Error path for type 3 deletes; shows the raw message.
             */
            @JvmStatic
            internal fun showMessage(p: RecordPresenter<*>, text: String) {
                p.view.showToast(text)
                p.view.hideLoading()
            }

            /**
             * Fallback for loadAndApplyText when no usable ResultVoice is stored. It fetches the
             * voice from the server, stores it locally while only printing storage errors, builds
             * the text with buildResultText and shows it. Both callbacks hide the loading
             * indicator left up by loadAndApplyText.
             */
            @JvmStatic
            internal fun loadResultText(
                p: RecordPresenter<*>,
                item: ConvertRecordEntity,
                text: String
            ) {
                val observable = p.apiService.getResultVoice(item.id)
                p.subscribeWithCallbacks(
                    observable,
                    { val voice: ResultVoice = this!!
                        try {
                            AsrRecordRepository.saveResultVoice(voice)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        buildResultText(item, voice)
                    },
                    { result: String ->
                        p.view.hideLoading()
                        p.view.showRecordDetail(item, result)
                    },
                    { error: String ->
                        p.view.hideLoading()
                        p.view.showToast(error)
                    })
            }

            /**
             * Success path for type 3 renames.
             */
            @JvmStatic
            internal fun onRenameSuccess(
                presenter: RecordPresenter<*>,
                newName: String,
                id: String,
                appFileId: String?,
                bean: VoiceQuickEntity?
            ) {
                presenter.view.showResult(newName, id, appFileId)
                presenter.view.showToast("改名成功")
                presenter.view.hideLoading()
            }

            /**
             * Stores the chosen id as targeLan, then opens the import detail with true as the last
             * argument.
             */
            @JvmStatic
            internal fun onImportLanguageChosen(
                bean: ConvertRecordEntity,
                p: RecordPresenter<*>,
                position: Int,
                iconItem: IconItem
            ): Boolean {
                bean.targeLan = iconItem.id
                AstLauncher.openImportAudioDetail(p.view as Activity, bean, position, true)
                return true
            }

            /**
             * Starts conversion of a record in the chosen language. It first sets the handle
             * status to "6". If the audio file exists, the file is uploaded; on failure the record
             * is restarted with voiceStatus 5. On success, the file id and URL go into a request
             * with voiceStatus 2, which is submitted with retry. A request with voiceStatus 4 is
             * started right after the upload call, without waiting for its result. A missing file
             * only shows a toast.
             */
            @JvmStatic
            internal fun onUploadLanguageChosen(
                bean: ConvertRecordEntity,
                p: RecordPresenter<*>,
                iconItem: IconItem
            ): Boolean {
                RecordApiHelper.updateHandleStatus(bean.id, "6")

                // Choice id 2 maps to "en" and target language 2; any other id maps to "cn" and
                // target language 1.
                val lang = if (iconItem.id == 2) "en" else "cn"
                val audioFile = File(bean.voiceFilePath)
                if (!audioFile.exists()) {
                    ToastUtil.showToastRes(StringResources.audio_file_not_exist)
                } else {
                    // The current milliseconds go into the time query parameter. fileType 1 uses
                    // the uploadVoiceFile endpoint, and every other fileType uses the generic
                    // upload endpoint.
                    val path = AppConfig.baseUrl + "zyoa-mdc/file/upload?time=" + System.currentTimeMillis()
                    val uploadFile =
                        if (bean.fileType == 1) AppConfig.baseUrl + "zyoa-mdc/file/uploadVoiceFile?time=" + System.currentTimeMillis() else path

                    val id = bean.id

                    val targetLan = if ("en" == lang) 2 else 1
                    val dulation = FileUtils.getAudioDuration(audioFile.absolutePath)
                    val entity = RecordAudioRequest()
                    entity.id = id
                    entity.setaIVersion("1")
                    entity.fileSize = "" + audioFile.length()
                    // The request's appFileID is the audio file's name, not bean.appFileID.
                    entity.appFileID = audioFile.name
                    entity.setTargeLan(targetLan)
                    entity.voiceTime = dulation

                    UploadManager.uploadFile(id, uploadFile, audioFile, object : SimpleCallback<Any?>() {
                        // Upload failure: a request holding only the id and voiceStatus 5 is
                        // passed to RecordLauncher.startRecording, and the view shows the loading
                        // tip for this file.
                        override fun onError(msg: String) {
                            val request = RecordAudioRequest()
                            request.id = id
                            request.voiceStatus = 5
                            RecordLauncher.startRecording(request)
                            p.view?.showLoadingTip(bean.appFileID)
                        }

                        override fun onSuccess(o1: Any?) {
                            // A null upload result skips the second step and the view update
                            // entirely.
                            val fileEntity = o1 as UploadFileEntity?
                            if (fileEntity != null) {
                                bean.updateTime = DateUtils.format(Date())
                                entity.voiceStatus = 2
                                entity.mdcId = fileEntity.fileId
                                entity.path = fileEntity.fileUrl
                                // Second step submits the filled request. Its failure marks the
                                // file as failed in the view. A non-null record id sets
                                // bean.voiceStatus to 2 and reports progress with the request's
                                // status, which is 2.
                                UploadManager.uploadWithRetry(entity, object : SimpleCallback<Any?>() {
                                    override fun onError(msg: String) {
                                        p.view?.showFailure(bean.appFileID)
                                        p.view?.showLoadingTip(bean.appFileID)
                                    }

                                    override fun onSuccess(o: Any?) {
                                        val recordId = o as String?
                                        if (recordId != null) {
                                            bean.voiceStatus = 2
                                            p.view?.showProgress(bean.appFileID, entity.voiceStatus.toInt())
                                        }
                                    }
                                })
                                p.view?.showUploadFile(fileEntity)
                            }
                        }
                    })
                    // Runs right after the upload call is made, before its callbacks. The target
                    // language is 2 for "en" and 1 otherwise, matching targetLan above.
                    val entity2 = RecordAudioRequest()
                    entity2.id = bean.id
                    entity2.voiceStatus = 4
                    entity2.setTargeLan(if ("en" != lang) 1 else 2)
                    RecordLauncher.startRecording(entity2)
                }
                return true
            }

            /**
             * Shows a toast outside the view, for fetchAllContacts failures.
             */
            @JvmStatic
            internal fun showToast(text: String) {
                ToastUtil.showToast(text)
            }

            /**
             * Shows the locally built text, then asks RecordApiHelper to fetch the ResultVoice
             * again with a SimpleCallback that overrides nothing, so no result comes back here.
             */
            @JvmStatic
            internal fun applyTextAndRefresh(p: RecordPresenter<*>, item: ConvertRecordEntity, text: String) {
                val recordItem = item
                p.view.showRecordDetail(recordItem, text)
                p.view.hideLoading()
                RecordApiHelper.fetchResultVoice(item.id, SimpleCallback<Any?>())
            }

            /**
             * No-op success callback for markAsNotNew.
             */
            @JvmStatic
            internal fun ignoreResult(result: Unit) {

            }

            /**
             * No-op error callback for markAsNotNew.
             */
            @JvmStatic
            internal fun ignoreString(text: String) {

            }

            /**
             * Hides loading, then forwards the revokeDispatch result. The cast to
             * SuccessCallback<Any> is unchecked, so the caller's callback type must accept that
             * result.
             */
            @JvmStatic
            internal fun notifySuccess(
                p: RecordPresenter<*>,
                onSuccess: SuccessCallback<*>,
                bean: Any
            ) {
                p.view.hideLoading()
                (onSuccess as SuccessCallback<Any>).onSuccess(bean)
            }

            /**
             * asDialog chooses showDialog over showMessage; both get the same title and the
             * exported path, and loading is hidden afterwards.
             */
            @JvmStatic
            internal fun exportWordFile(asDialog: Boolean, p: RecordPresenter<*>, text: String) {
                if (asDialog) {
                    p.view.showDialog("导出WORD文件", text)
                } else {
                    p.view.showMessage("导出WORD文件", text)
                }
                p.view.hideLoading()
            }

            /**
             * Runs inside loadAndApplyText's map step and returns text built from the stored
             * ResultVoice. It throws when no voice is stored or its word list is empty, which
             * sends the chain to loadResultText.
             */
            @JvmStatic
            internal fun fetchVoiceText(
                item: ConvertRecordEntity,
                p: RecordPresenter<*>,
                it: String
            ): String {
                val voice = AsrRecordRepository.findResultVoice(item.id)
                if (voice != null && (voice.resultDtoList == null || voice.resultDtoList.isNotEmpty())) {
                    return buildResultText(item, voice)
                }
                throw Exception("找不到这条数据")
            }

            /**
             * doOnNext step for type 2 deletes; does the same cleanup as deleteAudioRecordCache.
             */
            @JvmStatic
            internal fun removeCacheEntries(appFileId: String, bean1: HttpResultEntity<*>) {
                try {
                    AudioRecordSyncPresenter.cacheList.removeAll { appFileId == it.appFileId }
                    AsrRecordRepository.deleteAudioCacheByAppFileId(appFileId)
                    AsrRecordRepository.deleteByAppFileId(appFileId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Casts the response result to ConvertRecordEntity and turns its translate result list
             * into plain text with TranslateTextUtils.
             */
            @JvmStatic
            internal fun extractTranslation(it: HttpResultEntity<*>): String {
                return TranslateTextUtils.toPlainText((it.result as ConvertRecordEntity).getTranslateResultList())
            }

            /**
             * Reads the per-record boolean stored under filterKeyPrefix plus id, which defaults to
             * true. It maps true to "0" and false to "1", so a record whose flag was never stored
             * gets "0".
             */
            @JvmStatic
            internal fun getFilterFlag(id: String): String {
                val key = String.format("%s%s", AstResultActivity.filterKeyPrefix, id)
                val showTime = ConfigStore.get(key, true) as Boolean
                return if (showTime) {
                    "0"
                } else {
                    "1"
                }
            }

            /**
             * Sorts the words in place, then builds two texts: the full text with every word, and
             * the filtered text without words marked "s". After a "g" word's content the full text
             * gets a line break and two full-width spaces; the filtered text gets the same break
             * before that content. The flag read as in getFilterFlag picks the result, and true,
             * the default, returns the filtered text.
             */
            @JvmStatic
            internal fun buildResultText(
                entity: ConvertRecordEntity,
                voice: ResultVoice
            ): String {
                val result = StringBuilder()
                val filterResult = StringBuilder()
                voice.resultDtoList.sort()
                for (paragraph in voice.resultDtoList) {
                    result.append(paragraph.content)
                    if ("g" == paragraph.wp) {
                        result.append("\r\n　　")
                        filterResult.append("\r\n　　")
                    }
                    if ("s" != paragraph.wp) {
                        filterResult.append(paragraph.content)
                    }
                }
                val flagKey = String.format("%s%s", AstResultActivity.filterKeyPrefix, entity.id)
                val showTime = ConfigStore.get(flagKey, true) as Boolean
                return if (showTime) {
                    filterResult.toString()
                } else {
                    result.toString()
                }
            }
        }
    }

}
