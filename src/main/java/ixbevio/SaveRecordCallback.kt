/*
 * Handles the result of saving a voice quick entity. The event it posts depends on whether the
 * entity being saved already had a nonzero id: existing records get a NameUpdateEvent, and new
 * ones get a ConvertRecordHolder wrapping a freshly built record. After posting, the
 * server-assigned id and times are copied onto the local entity, which becomes the presenter's
 * current entity and is shown again.
 */
package ixbevio

import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class SaveRecordCallback(
    private val presenter: VoiceQuickPresenter,
    private val voiceQuickEntity: VoiceQuickEntity
) : ApiCallback<VoiceQuickEntity?>() {

    override fun onRequestSubscribed(d: Disposable) {
        presenter.addDisposable(d)
        presenter.attachedView?.clearInput()
    }

    override fun onSuccess(entity: VoiceQuickEntity?) {
        // A null or 0 id means the record had not been saved before, so the event announces a new
        // record rather than a rename.
        val event: Any = if (voiceQuickEntity.id != null && voiceQuickEntity.id != 0L) {
            val nameUpdate = NameUpdateEvent()
            nameUpdate.id = if (voiceQuickEntity.id != null && voiceQuickEntity.id != 0L) voiceQuickEntity.id.toString() else ""
            nameUpdate.content = voiceQuickEntity.content
            nameUpdate.voiceName = voiceQuickEntity.voiceName
            nameUpdate
        } else {
            val holder = ConvertRecordHolder()
            val newRecord = ConvertRecordEntity()
            newRecord.id = entity?.id.toString()
            newRecord.content = voiceQuickEntity.content
            // The word count is the character count of the content, or 0 when the content is null;
            // for example, "你好" gives 2.
            newRecord.numberOfWords = (if (newRecord.content == null) 0 else newRecord.content.length.toLong())
            newRecord.voiceName = voiceQuickEntity.voiceName
            newRecord.setIsNew(true)
            newRecord.recordType = 3
            newRecord.createTime = entity?.createTime
            holder.record = newRecord
            holder
        }
        EventBus.getDefault().post(event)
        presenter.attachedView?.hidePanel()
        // Only a non-null response updates local state, but the event above has already been
        // posted either way.
        if (entity != null) {
            voiceQuickEntity.id = entity.id
            voiceQuickEntity.createTime = entity.createTime
            voiceQuickEntity.setLastUpdateTime(entity.updateTime)
            presenter.setEntity(voiceQuickEntity)
            presenter.attachedView?.updateEntity(entity)
        }
    }

    override fun onError(msg: String) {
        presenter.attachedView?.hidePanel()
        presenter.attachedView?.showToast(msg)
        ToastUtil.showToast(msg)
    }
}
