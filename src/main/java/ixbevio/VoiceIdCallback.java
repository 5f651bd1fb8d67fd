package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

/**
 * Shows the error of the request (the record's status 2 after its upload) through showUploadError, and
 * does nothing once the view is null.
 */
final class VoiceIdCallback extends ApiCallback<String> {
    
    final RecordListPresenter presenter;
    final RecordAudioRequest request;

    VoiceIdCallback(RecordListPresenter presenter, RecordAudioRequest recordAudioRequest) {
        this.presenter = presenter;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onError(String message) {
        if (this.presenter.view != null) {
            this.presenter.view.showUploadError(this.request.getId(), message);
        }
    }
}
