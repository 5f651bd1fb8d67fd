/*
 * Handles the popup info reply for the transcription screen. A non-null PopupInfoEntity goes to
 * the view's reportPopupOpen with the event from the original request; a null reply does nothing.
 */
package ixbevio;

import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.ui.TranscriptionActivity;

public final class PopupInfoObserver extends SimpleCallback {
    final AudioRecordSyncPresenter presenter;
    final PopupInfoRequest request;

    public PopupInfoObserver(AudioRecordSyncPresenter presenter, PopupInfoRequest request) {
        super();
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        PopupInfoEntity info = (PopupInfoEntity) result;
        if (info != null) {
            this.presenter.view.reportPopupOpen(info, this.request.getEvent());
        }
    }
}
