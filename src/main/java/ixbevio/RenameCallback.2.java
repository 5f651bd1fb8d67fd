package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;

/**
 * Result of a rename on the server. On success the row is updated from the request's id, app file
 * id and new name. On failure only the loading indicator is cleared and a toast shown, so the row
 * keeps its old name.
 */
public final class RenameCallback extends ApiCallback {
    
    final RecordListPresenter presenter;
    final RecordAudioRequest request;

    public RenameCallback(RecordListPresenter presenter, RecordAudioRequest recordAudioRequest) {
        this.presenter = presenter;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onSubscribe2(Disposable d) {
        this.presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object obj) {
        ToastUtils.showToast("\u6539\u540d\u6210\u529f");
        AstListFragment2 fragment = (AstListFragment2) this.presenter.view;
        fragment.hideLoading();
        fragment.updateVoiceName(this.request.getId(), this.request.getAppFileID(), this.request.getVoiceName());
    }

    @Override
    public final void onError4(String message) {
        AstListFragment2 fragment = (AstListFragment2) this.presenter.view;
        fragment.hideLoading();
        ToastUtils.showToast("\u6539\u540d\u5931\u8d25 \u8bf7\u68c0\u67e5\u7f51\u7edc");
    }
}
