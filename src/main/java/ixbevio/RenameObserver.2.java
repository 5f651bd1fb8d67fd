package ixbevio;

/**
 * Result of a rename that only touches the local cache. The view is updated with a null id, so
 * only the app file id identifies the row.
 */
public final class RenameObserver
        extends BaseSubscriber<Object> {
    
    final RecordListPresenter presenter;
    final String appFileId;
    final String voiceName;

    public RenameObserver(RecordListPresenter presenter, String str, String str2) {
        this.presenter = presenter;
        this.appFileId = str;
        this.voiceName = str2;
    }

    @Override
    public final void handleError(Throwable th) {
        ((AstListFragment2) this.presenter.view).hideLoading();
        ToastUtils.showToast("\u6539\u540d\u5931\u8d25");
    }

    @Override
    public final void onNext(Object obj) {
        ToastUtils.showToast("\u6539\u540d\u6210\u529f");
        AstListFragment2 fragment = (AstListFragment2) this.presenter.view;
        fragment.hideLoading();
        fragment.updateVoiceName(null, this.appFileId, this.voiceName);
    }
}
