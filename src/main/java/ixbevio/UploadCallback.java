package ixbevio;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

/**
 * After the file upload, the request gets status 2 and the server file id and URL, then is sent
 * with retries. On failure, status 5 is reported for the id and the error is shown unless the view
 * is gone.
 */
final class UploadCallback extends ApiCallback {
    
    final RecordListPresenter presenter;
    final String id;
    final RecordAudioRequest request;

    UploadCallback(RecordListPresenter presenter, String str, RecordAudioRequest recordAudioRequest) {
        this.presenter = presenter;
        this.id = str;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onSuccess(Object obj) {
        UploadFileEntity file = (UploadFileEntity) obj;
        this.request.setVoiceStatus(2);
        this.request.setMdcId(file.getFileId());
        this.request.setPath(file.getFileUrl());
        RecordListPresenter record = this.presenter;
        RecordAudioRequest request = this.request;
        UploadManager.uploadWithRetry(request, new VoiceIdCallback(record, request));
    }

    @Override
    public final void onError4(String message) {
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(this.id);
        request.setVoiceStatus(5);
        ApiClient.uploadRecordAudio(request);
        if (this.presenter.view != null) {
            ((AstListFragment2) this.presenter.view).showUploadError(this.id, message);
        }
    }
}
