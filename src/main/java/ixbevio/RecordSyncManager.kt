/*
 * Keeps transcription records in sync with the server by record id. submitRecord posts a status
 * change, and when the new status is 2 it hands that id to syncIds. syncIds merges ids into
 * pendingIds, cancels any queued or running poll and loads all pending ids in one call.
 * syncCallback then splits the results, notifies listeners, keeps only the status-2 ids pending
 * and asks scheduleNextSync for another poll 5 s later. pendingIds, listeners, pendingDisposable
 * and handler are shared by these steps, and removeListener stops the whole loop once the last
 * listener leaves.
 */
package ixbevio

import android.content.Context
import android.text.TextUtils

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.RecordAudioRequest

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

object RecordSyncManager {

    /**
     * Listeners keyed by Context, which notifyFinished and notifyStatusChanged broadcast to;
     * ContextLifecycleObserver removes an entry when its context is destroyed.
     */
    private val listenersByContext = mutableMapOf<Context, ResultListener2>()

    fun removeContext(mContext: Context) {
        listenersByContext.remove(mContext)
    }

    fun notifyFinished(artid: String) {
        listenersByContext.values.forEach { it.onMessage(artid) }
    }

    fun notifyStatusChanged(artid: String, s: Int) {
        listenersByContext.values.forEach { it.onStatus(artid, s) }
    }


    /**
     * Holds the in-flight submitRecord request for each record id, so that a new submit for the
     * same id can cancel the previous one.
     */
    val requestDisposables: MutableMap<String, Disposable> = mutableMapOf()


    /**
     * Collects the ids, as strings, of the entries whose voiceStatus is 2.
     */
    fun getCompletedIds(datas: List<ConvertRecordEntity>): MutableList<String> {
        return mutableListOf<String>().apply {
            datas.forEach {
                if (it.voiceStatus == 2) {
                    add(it.id.toString())
                }
            }
        }
    }

    fun buildRecordRequest(id: String, voiceStatus: Int, appFileID: String): RecordAudioRequest {
        return RecordAudioRequest().apply {
            this.id = id
            this.voiceStatus = voiceStatus
            this.appFileID = appFileID
            // The version field is always set to "1".
            setaIVersion("1")
        }
    }

    internal fun submitRecord(request: RecordAudioRequest, listener: ResultListener2?) {
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), ApiClient.toJson(request))
        // Disposes any request still running for this id before a new one starts, so at most one
        // update per id is tracked.
        requestDisposables[request.id]?.dispose()
        // The request runs on the io scheduler, and its callbacks arrive on the main thread.
        ApiClient.getService().updateConvertVoice(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ResultObserver<Any>(object : RequestCallback<Any> {
                    override fun onStart() {
                        requestDisposables.remove(request.id)
                    }

                    override fun onRequestSubscribed(d: Disposable?) {
                        if (d != null) {
                            // Stored so that a later submit or cleanup for this id can dispose it.
                            requestDisposables[request.id] = d
                        }
                    }

                    override fun onSuccess(t: Any) {
                        // The local status write runs off the main thread; the listener is told
                        // right away, without waiting for that write.
                        runInBackground { AsrRecordRepository.updateVoiceStatus(request.id, request.voiceStatus) }
                        listener?.onStatus(request.id, request.voiceStatus)
                        if (request.voiceStatus == 2) {
                            // A record now at status 2 goes into the polling loop.
                            syncIdsOnly(mutableListOf(request.id))
                        }
                    }

                    override fun onError(msg: String?) {
                        // On failure the listener gets only the id, through onMessage.
                        listener?.onMessage(request.id)
                    }

                    override fun onCompleted() {
                        requestDisposables.remove(request.id)
                    }
                }))
    }

    private var pendingDisposable: Disposable? = null
    private val syncCallback = object : RequestCallback<Any> {
        override fun onStart() {
        }

        override fun onRequestSubscribed(d: Disposable?) {
            setPendingDisposable(d)
        }

        override fun onSuccess(t: Any) {
            (t as MutableList<ConvertRecordEntity>?)?.let { datas ->
                val completes = mutableListOf<ConvertRecordEntity>()
                val fails= mutableListOf<ConvertRecordEntity>()
                val pendingIds = mutableListOf<ConvertRecordEntity>()
                // 按 voiceStatus 分组，状态 2 的记录留待下次同步
                datas.forEach {
                    when (it.voiceStatus) {
                        1 -> completes.add(it)
                        2 -> pendingIds.add(it)
                        3, 5 -> fails.add(it)
                    }
                }
                // Every registered presenter receives the status-1 and status-3/5 lists from this
                // response.
                listeners.forEach {
                    it.onRecordsChanged(completes,fails)
                }

                // The pending set is replaced, not merged, so ids that have left status 2 stop
                // being polled.
                getPendingIds().clear()
                pendingIds.forEach { getPendingIds().add(it.id) }
                scheduleNextSync()
            }
        }

        override fun onError(msg: String?) {
            // On error the poll is retried after the same delay, with the same pending ids.
            scheduleNextSync()
        }

        override fun onCompleted() {
        }
    }

    fun setPendingDisposable(d: Disposable?) {
        this.pendingDisposable = d
    }

    fun runInBackground(runnable:Runnable){
        // Runs the task on an io thread and discards the Unit result.
        io.reactivex.Observable.just(runnable)
                .map { runTask(it) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { onSyncResult(it)}

    }

    private fun runTask(task: Runnable){
        task.run()

    }

    private fun onSyncResult(result: Unit){
    }


    private val listeners: MutableList<MainPresenterContract> = mutableListOf()

    /**
     * Ids still awaiting a final status; syncIds joins them into one request.
     */
    private val pendingIds = mutableSetOf<String>()

    private val handler = MainHandler()


    fun getListeners(): MutableList<MainPresenterContract> {
        return listeners
    }

    fun getPendingIds(): MutableSet<String> {
        return pendingIds
    }

    /**
     * Posted by scheduleNextSync and cancelled by syncIds and removeListener, so at most one
     * delayed poll is queued at a time.
     */
    private val syncRunnable = Runnable {
        syncPendingIds()
    }

    fun removeListener(view: MainPresenterContract?) {
        listeners.remove(view)
        // When the last listener leaves, the pending ids, the running request and the queued poll
        // are all dropped, which ends the loop.
        if (listeners.isEmpty()) {
            pendingIds.clear()
            pendingDisposable?.dispose()
            handler.removeCallbacks(syncRunnable)
        }
    }

    fun syncRecords(datas: List<ConvertRecordEntity>, view: MainPresenterContract?) {
        val completedIds = getCompletedIds(datas)
        syncIds(completedIds, view)
    }

    /**
     * 5秒同步一次
     */
    fun scheduleNextSync() {
        // With nothing left to poll, the listeners are cleared as well. A later syncIds must
        // therefore pass its view again to get callbacks.
        if (pendingIds.isEmpty()) {
            listeners.clear()
        } else {
            handler.postDelayed(syncRunnable, 5000L)
        }
    }


    /**
     * 同步指定 id,不注册监听
     */
    fun syncIdsOnly(list: List<String>) {
        syncIds(list, null)
    }

    fun syncIds(list: List<String>, view: MainPresenterContract?) {
        view?.let {
            if (!listeners.contains(it)) {
                listeners.add(it)
            }
        }
        if (list.isNotEmpty()) {
            pendingIds.addAll(list)
        }
        // A set's toString gives "[12, 34]"; removing the brackets and spaces leaves "12,34". An
        // empty set gives "[]", which becomes "", and the method returns.
        val ids = pendingIds.toString().let { it.substring(1, it.length - 1).replace(" ", "") }
        if (TextUtils.isEmpty(ids)) {
            return
        }
        // Cancels the queued poll and the running request first, so overlapping loads never run.
        handler.removeCallbacks(syncRunnable)
        pendingDisposable?.dispose()
        ApiClient.loadByFileId(ids, syncCallback)
    }

    private fun syncPendingIds() {
        // Resends every pending id, as a list copy of the set that syncIds adds to.
        val mutableList = pendingIds.toList()
        syncIds(mutableList,null)
    }

}
