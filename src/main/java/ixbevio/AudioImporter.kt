/*
 * Imports an external audio file into the app's recording store and registers it with the server,
 * showing a shared loading dialog while it works. importFromUri turns a Uri into a LocalFile on an
 * io thread and, if the resolver accepts it, hands it to startImport; importAudioFile enters
 * startImport directly. startImport builds a cache record, copies the audio into AudioPaths' root
 * dir under a generated file id, and posts a saveVoice request. It then saves either a converted
 * record or the local cache. Results and errors come back on the main thread, where the dialog is
 * dismissed and the LoadCallback is told loaded or failed.
 */
package ixbevio

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.TextView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.StringResources
import com.evledex.asrsdk.bean.HttpResultEntity
import com.evledex.asrsdk.bean.ast.AudioRecordCache
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import io.reactivex.disposables.Disposable
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AudioImporter {
    /**
     * One dialog instance is shared by every import; dismissDialog and the error path in
     * displayDialog clear it, so the next show builds a new one.
     */
    private var loadingDialog: AudioImportLoadingDialog? = null

    private fun parseAudioFile(callback: LoadCallback?, context: Context, uri: Uri, sourceUri: Uri): LocalFile {
        showLoadingDialog(context, "正在导入...")
        val file = UriFileHelper.toFile(context, uri)
        val resolver = AudioFileResolver.getInstance(context)
        // A null result from the resolver means the file is not accepted; the thrown message
        // travels to onImportError and then to onLoadFailed.
        return resolver.resolve(file)
            ?: throw Throwable("请选择符合规格的音频文件，详情请查看外部音频导入规则")
    }

    /**
     * Creates the dialog lazily under a lock on this object; the dialog keeps the context of the
     * call that created it until the reference is cleared.
     */
    private fun obtainDialog(context: Context): AudioImportLoadingDialog {
        if (loadingDialog == null) {
            synchronized(this) {
                if (loadingDialog == null) {
                    loadingDialog = AudioImportLoadingDialog(context)
                }
            }
        }
        return loadingDialog!!
    }

    /**
     * The Uri-to-file work runs on an io thread. An accepted file is imported with autoImport and
     * retryMode both true, so the dialog already shown by parseAudioFile is not shown again and
     * the source is deleted after copying.
     */
    fun importFromUri(context: Context, uri: Uri, callback: LoadCallback?): Disposable? =
        io.reactivex.Observable.just(uri)
            .map(
                { sourceUri ->
                    parseAudioFile(
                        callback,
                        context,
                        uri,
                        sourceUri
                    )
                }
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { localFile -> retryImport(context, callback, localFile!!) },
                { throwable -> onImportError(callback, throwable) }
            )

    /**
     * Direct entry: shows the dialog itself and leaves the source file in place after copying.
     */
    fun importAudioFile(context: Context, audioFile: LocalFile, callback: LoadCallback?): Disposable? =
        startImport(context, audioFile, callback, false, false)

    private fun startImport(context: Context, audioFile: LocalFile, callback: LoadCallback?, autoImport: Boolean, retryMode: Boolean): Disposable? {
        if (!retryMode) {
            showLoadingDialog(context, "正在导入...")
        }
        val date = Date(System.currentTimeMillis())
        // The display name joins month-day, a fixed label and HHmm; for example, 14:07 on 5 March
        // gives 3月5日音频导入1407.
        val monthDay = SimpleDateFormat("M月d日", Locale.CHINA).format(date)
        val hourMinute = SimpleDateFormat("HHmm", Locale.CHINA).format(date)
        val voiceName = monthDay + "音频导入" + hourMinute
        // fileId keeps the source extension and names both the copied file and the record's
        // appFileId.
        val fileId = CommonUtils.generateFileName("." + audioFile.fileExtension)
        // Declared lateinit because it is assigned inside the first map on the io thread and read
        // later by requestConvert, buildConvertRecord and the error lambda.
        lateinit var audioRecordCache: AudioRecordCache
        return io.reactivex.Observable.just(audioFile)
            .map(
                { source ->
                    // 先保存缓存记录，复制失败时错误回调仍可使用
                    audioRecordCache = createCacheRecord(
                        audioFile,
                        voiceName,
                        fileId
                    )
                    // Copying also points audioFile.filePath at the copy. A missing, non-file or
                    // unreadable source throws here, and the chain goes to onImportFailure.
                    copyAudioFile(context, fileId, source, autoImport)
                }
            )
            .flatMap { requestConvert(voiceName, audioRecordCache, audioFile) }
            .map { buildConvertRecord(audioRecordCache, it) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { convertRecord -> onImportSuccess(callback, convertRecord) },
                { throwable -> onImportFailure({ audioRecordCache }, callback, throwable) }
            )
    }

    /**
     * Builds a new, unsaved cache record with no id or voiceId; the voiceId is filled in only when
     * the server accepts the upload in buildConvertRecord.
     */
    private fun createCacheRecord(audioFile: LocalFile, voiceName: String, appFileId: String): AudioRecordCache {
        // Reuses owner when it is set, otherwise parses it from the path and stores it back, so
        // requestConvert can later read the duration from owner; a null audio info gives a voice
        // time of 0.
        val audioInfo = audioFile.owner ?: AudioInfo.parseAudioInfo(audioFile.filePath)
            .also { audioFile.owner = it }
        val cache = AudioRecordCache()
        cache.setId(null)
        cache.setVoiceId(null)
        cache.setVoiceName(voiceName)
        cache.setVoiceTime(audioInfo?.duration ?: 0L)
        cache.setCreateTime(DateUtils.format(Date()))
        cache.setAppFileId(appFileId)
        cache.setFileSize(audioFile.fileSize.toString() + "")
        cache.setType(1)
        cache.setLanStatus("1")
        cache.setFileType(1)
        cache.setVoiceId(null)
        cache.setUserId(CommonUtils.getCurrentUserId())
        cache.setIsNew(true)
        return cache
    }

    /**
     * Clears the reference only when the dialog was showing; a dialog that is not showing stays
     * cached for reuse.
     */
    private fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    private fun retryImport(context: Context, callback: LoadCallback?, audioFile: LocalFile) {
        startImport(context, audioFile, callback, true, true)
    }

    /**
     * Used by DialogImportCallback to change the dialog text; it does nothing for a null or
     * non-Activity context.
     */
    fun showMessage(context: Context?, message: String) {
        showLoadingDialog(context, message)
    }

    /**
     * Copies the source in 1024-byte chunks to AudioPaths.getRootDir() + appFileId, updating the
     * dialog text before and after the copy.
     */
    private fun copyAudioFile(context: Context, appFileId: String, audioFile: LocalFile, autoImport: Boolean) {
        val filePath = AudioPaths.getRootDir() + appFileId
        val callback: ResultCallback = DialogImportCallback(context)
        val file = File(audioFile.filePath)
        if (!file.exists()) {
            // onMessage throws, so each failed check ends the import before the delete and the
            // path change below. These messages match neither network string and are not an
            // HttpException, so onImportFailure reports onLoadFailed.
            callback.onMessage("源文件不存在")
        } else if (!file.isFile) {
            callback.onMessage("源文件不是一个文件")
        } else if (file.canRead()) {
            FileInputStream(file).use { inputStream ->
                val outputFile = File(filePath)
                if (!outputFile.exists()) {
                    outputFile.createNewFile()
                }
                FileOutputStream(outputFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    callback.onStart()
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        val totalSize = file.length()
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    inputStream.close()
                    outputStream.flush()
                    outputStream.close()
                }
            }
            callback.onComplete()
        } else {
            callback.onMessage("源文件不可读")
        }
        // True only on the Uri path; the file at the original path is deleted once the copy is
        // done.
        if (autoImport) {
            val originFile = File(audioFile.filePath)
            originFile.delete()
        }
        // From here on, the LocalFile points at the app-owned copy.
        audioFile.filePath = filePath
    }

    /**
     * The converted record is not passed on; callers learn only that loading finished.
     */
    private fun onImportSuccess(callback: LoadCallback?, convertRecord: ConvertRecordEntity?) {
        dismissDialog()
        callback?.onLoaded()
    }

    /**
     * Only the Uri-resolving stage of importFromUri reports here; failures inside startImport's
     * own chain go to onImportFailure.
     */
    private fun onImportError(callback: LoadCallback?, throwable: Throwable?) {
        throwable!!.printStackTrace()
        dismissDialog()
        callback?.onLoadFailed(throwable)
    }

    /**
     * Network failures (matched by message text) and HTTP errors keep the record as a local cache
     * and report success; any other error goes to onLoadFailed.
     */
    private fun onImportFailure(cacheProvider: () -> AudioRecordCache, callback: LoadCallback?, throwable: Throwable?) {
        dismissDialog()
        throwable!!.printStackTrace()
        // The cache is read only now, after the chain has failed, so the record built in the first
        // map is the one saved.
        val audioRecordCache = cacheProvider()
        val message = throwable.message
        if (message == TranslateTextUtils.getStringRes(StringResources.no_network_error) ||
            message == TranslateTextUtils.getStringRes(StringResources.socket_connect_fail)
        ) {
            AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache)
            callback?.onLoaded()
        } else if (throwable is HttpException) {
            AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache)
            callback?.onLoaded()
        } else {
            callback?.onLoadFailed(throwable)
        }
    }

    /**
     * A code other than "200" keeps the record as a local cache. With "200", the result string
     * becomes the voiceId, is copied to the record id, and the converted record is saved. Either
     * way the chain ends in success.
     */
    private fun buildConvertRecord(cache: AudioRecordCache, httpResult: HttpResultEntity<String>): ConvertRecordEntity {
        val convertRecord = cache.createConvertRecordEntity()
        convertRecord.setFileType(1)
        convertRecord.setHaveAudioRecordCache(false)
        if ("200" != httpResult.getCode()) {
            AsrRecordRepository.saveAudioCacheWithVoice(cache)
        } else {
            cache.setVoiceId(httpResult.getResult() as String?)
            convertRecord.setId(cache.getVoiceId())
            AsrRecordRepository.saveRecord(convertRecord)
        }
        return convertRecord
    }

    /**
     * Posts the voice name, duration, appFileId and fixed status and type fields as JSON to
     * saveVoice; the duration comes from owner, set in createCacheRecord, and is 0 when absent.
     */
    private fun requestConvert(voiceName: String, cache: AudioRecordCache, importedFile: LocalFile): io.reactivex.ObservableSource<HttpResultEntity<String>> {
        val request = RecordAudioRequest()
        request.setVoiceName(voiceName)
        val audioInfo = importedFile.owner
        request.setVoiceTime(if (audioInfo != null) audioInfo.duration else 0L)
        request.setAppFileID(cache.getAppFileId())
        request.setVoiceStatus(0)
        request.setFileType("1")
        request.setaIVersion("1")
        val body = RequestBody.create(CommonUtils.parseMediaType("application/json"), RecordApiHelper.toJson(request))
        return RecordApiHelper.getService().saveVoice(body)
    }

    /**
     * Callers run on io threads as well as the main thread, so display is posted to the UI thread.
     */
    private fun showLoadingDialog(context: Context?, message: String) {
        if (context !is Activity) {
            return
        }
        context.runOnUiThread { displayDialog(context, message) }
    }

    private fun displayDialog(context: Context, message: String) {
        try {
            val dialog = obtainDialog(context)
            if (!dialog.isShowing) {
                dialog.show()
            }
            (dialog.findViewById<TextView>(R.id.tvTitle) as TextView).setText(message)
        } catch (exception: Exception) {
            // Any failure while showing drops the cached dialog, so the next call creates a fresh
            // one.
            loadingDialog = null
        }
    }

    /**
     * Turns copy progress into dialog text and copy errors into thrown Throwables that end the Rx
     * chain.
     */
    private class DialogImportCallback(private val context: Context) : ResultCallback {
        override fun onStart() {
            showMessage(context, "正在导入...")
        }

        override fun onMessage(errorMessage: String) {
            throw Throwable(errorMessage)
        }

        override fun onComplete() {
            showMessage(context, "记录生成中")
        }
    }
}
