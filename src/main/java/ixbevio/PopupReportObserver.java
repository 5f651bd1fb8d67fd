/*
 * After the popup record report succeeds, tells the view to show the popup dialog for the entity
 * and request event captured at construction. The reply itself is ignored, and errors are not
 * handled here.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.PopupInfoEntity;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;
import com.evledex.asrsdk.ui.TranscriptionActivity;

public final class PopupReportObserver extends SimpleCallback {
    final AudioRecordSyncPresenter presenter;
    final PopupInfoEntity entity;
    final ReportPopupRecordRequest request;

    public PopupReportObserver(AudioRecordSyncPresenter presenter, PopupInfoEntity entity, ReportPopupRecordRequest request) {
        super();
        this.presenter = presenter;
        this.entity = entity;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        this.presenter.view.showPopupDialog(this.entity, this.request.getEvent());
    }
}
