/*
 * Drives the home screen's record list. It loads recent records from the server, falls back to the
 * local repository if that request fails, merges local caches into the list and pushes the result
 * to the view. While syncing, it registers itself with RecordSyncManager as a listener, and it
 * removes itself on pause. The tip text is stored in tipText by the alert-config request, so the
 * popup can reuse it instead of fetching it again.
 */
package ixbevio

import com.evledex.asrsdk.bean.AlertConfig
import com.evledex.asrsdk.bean.PopupInfoRequest
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.PopupInfoEntity
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 首页主要记录的Presenter
 */
class MainPresenter(view: ConvertRecordView2) : PopupPresenter(view), MainPresenterContract {

    // 懒加载 Service，首次使用时创建
    private val apiService2: AsrApiService by lazy {
        // Built once, on the first access of apiService2, against appManageUrl.
        Retrofit.Builder()
            .baseUrl(appManageUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AsrApiService::class.java)
    }

    /**
     * Set to an empty string in init, so dismissPopup keeps fetching the tip until onDestroy's
     * request stores a non-empty value.
     */
    private var tipText: String?
    init {
        // Local records are shown straight away; this runs before tipText is assigned, and
        // loadRecords never reads it.
        loadRecords()
        tipText = ""
    }


    override fun onDestroy() {
        subscribeHttpData(
            ApiClient.getService().getSysValue("AsrSdkTip", "AsrSdkTipText").flatMap {
            // A non-200 code throws inside flatMap, which RxJava turns into a stream error, so the
            // alert config is never requested.
            if(it.code == "200"){
                tipText = it.result as String
            }else{
                throw Exception(it.message)
            }
            return@flatMap ApiClient.getService().getAlertConfig("1")
        }, {
            // The config is persisted before choosing between the notice and the empty state.
            AlertConfig.put4SP(it)
            if (it.isShow) {
                view.showNotice(tipText?:"", true)
            } else {
                view.showEmptyState()
            }
            view.hideLoading()
        }, {
            view.showEmptyState()
            view.hideLoading()
        }
    )
    }

    override fun onPause() {
        RecordSyncManager.removeListener(this)
    }


    /**
     * 加载本地记录
     */
    fun loadRecords(){
        // The empty string only triggers the chain; map ignores it and does the repository read
        // instead.
        val observable = Observable.just("") // 发送一个触发事件，不需要参数
            .map { request ->
                // 逻辑：加载最近记录，并合并本地缓存
                val cloudList = AsrRecordRepository.findRecentRecords()
                return@map mergeLocalCaches(cloudList)
            }
        // 订阅数据，同时处理回调
        subscribeData(
            observable,
            {
                // Passing this registers the presenter as the listener that onPause removes;
                // toList hands over a copy of the merged list.
                RecordSyncManager.syncRecords(it.toList(), this)
                view.appendRecords(it)
                view.hideLoading()
                view.stopRefreshing()
            },
            {
                view.showToast("内容加载失败")
                view.hideLoading()
                view.stopRefreshing()
            }
        )
    }

    override fun start() {
        subscribeHttpData(
            ApiClient.getService().listSpeedVoices()
                .map {
                    // Old rows are deleted and only the server list is saved before the merge, so
                    // the stored rows never include merged local caches.
                    AsrRecordRepository.deleteOldRecords()
                    AsrRecordRepository.saveRecords(it.result.recentRecordList)
                    it.result.recentRecordList = mergeLocalCaches(it.result.recentRecordList.toMutableList())
                    return@map it
                }, {
                    // Completed ids from the recent and ongoing lists are synced in one call, with
                    // this presenter as the listener.
                    RecordSyncManager.syncIds(
                        (RecordSyncManager.getCompletedIds(it.recentRecordList)
                                + RecordSyncManager.getCompletedIds(it.goingList)).toMutableList(),
                        this
                    )
                    view.appendRecords(it.recentRecordList)
                    view.showRecords(it.goingList)
                    view.hideLoading()
                    view.stopRefreshing()


                    // Runs only after the view has been updated.
                    AudioRecordSyncPresenter.syncAll()
                }, {
                    // When the server request fails, the list falls back to local records only.
                    loadRecords()
        }
        )
    }

    override fun onRecordsChanged(
        translateCompleteAudioList: List<ConvertRecordEntity>,
        translateFailAudioList: List<ConvertRecordEntity>
    ) {
        // Completed records go to the recent-records view and failed ones go to the search-results
        // view.
        view?.showRecentRecords(translateCompleteAudioList)
        view?.showSearchResults(translateFailAudioList)
    }

    override fun requestPopupInfo(request: PopupInfoRequest) {
        // 请求后台
        ApiClient.reportPopupInfo(request,object : ApiCallback<PopupInfoEntity?>() {
        })
    }

    /**
     * 动态弹窗
     */
    override fun dismissPopup() {
        // 1. 首先检查成员变量 tipText 是否为空
        if (tipText.isNullOrEmpty()) {
            // 2. 如果为空，去网络请求
            subscribeHttpData(
                ApiClient.getService().getSysValue("AsrSdkTip", "AsrSdkTipText"),
                {
                    // 请求成功后，更新变量并显示
                    tipText = it
                    // The notice is shown with false here, unlike the true passed after the
                    // alert-config check.
                    view.showNotice(it ?: "", false)
                    view.hideLoading()
                },
                {
                    view.hideLoading()
                }
            )
        } else {
            // 3. 如果 tipText 已经有值了，直接使用，不发请求
            // 注意：因为上面判断过 isNullOrEmpty，这里直接对 tipText 加非空断言
            view.showNotice(tipText!!, false)
        }
    }
}
