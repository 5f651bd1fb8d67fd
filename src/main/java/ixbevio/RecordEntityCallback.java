/*
 * Handles a fetched record for the share flow: it corrects the upload status, hides loading, opens
 * the share menu for the record, and posts the record on the event bus wrapped in
 * AudioRequestHolder. On error it hides loading and shows the message as a toast. Its subscription
 * is added to the presenter's disposables.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

public final class RecordEntityCallback extends ApiCallback {
    
    final RecordListPresenter presenter;
    final String recordId;

    public RecordEntityCallback(RecordListPresenter presenter, String recordId) {
        this.presenter = presenter;
        this.recordId = recordId;
    }

    @Override
    public final void onRequestSubscribed(Disposable d) {
        this.presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object result) {
        ConvertRecordEntity record = (ConvertRecordEntity) result;
        // Status 4 becomes 5 when UploadManager.canUpload allows the id given at construction, the
        // same correction loadRecords applies to the list.
        if (record.getVoiceStatus() == 4) {
            if (UploadManager.canUpload(this.recordId)) {
                record.setVoiceStatus(5);
            }
        }
        AstListFragment2 fragment = this.presenter.view;
        fragment.hideLoading();
        fragment.showShareMenu(record);
        // The post comes after showShareMenu, so subscribers receive the record with its corrected
        // status.
        EventBusHelper.post(new AudioRequestHolder(record));
    }

    @Override
    public final void onError(String message) {
        AstListFragment2 fragment = this.presenter.view;
        fragment.hideLoading();
        ToastUtil.showToast(message);
    }
}
