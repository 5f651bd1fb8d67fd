/*
 * Handles the result of loading a saved record by id. On subscription it registers the disposable
 * with the presenter and clears input. Success posts an EventBus pair carrying the id, hides the
 * panel and binds any returned entity. Failure reports the message and falls back to a local
 * lookup.
 */
package ixbevio

import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.VoiceQuickResultRequectEntity
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LoadRecordCallback(
    private val presenter: VoiceQuickPresenter,
    private val requestEntity: VoiceQuickResultRequectEntity
) : ApiCallback<VoiceQuickEntity?>() {

    override fun onRequestSubscribed(d: Disposable) {
        presenter.addDisposable(d)
        presenter.attachedView?.clearInput()
    }

    override fun onSuccess(entity: VoiceQuickEntity?) {
        EventBus.getDefault().post(StringPair2(null, requestEntity.id.toString()))
        presenter.attachedView?.hidePanel()
        if (entity != null) {
            presenter.bindEntity(entity, requestEntity.id.toLong())
        }
    }

    override fun onError(msg: String) {
        presenter.attachedView?.hidePanel()
        presenter.attachedView?.showLoadError(msg)
        ToastUtil.showToast(msg)
        // fetchEntity rebuilds the entity from the local repository on an IO thread and binds it
        // on the main thread.
        presenter.fetchEntity(requestEntity.id.toLong())
    }
}
