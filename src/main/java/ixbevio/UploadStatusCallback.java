package ixbevio;

/**
 * Ends the retried submit from UploadCallback. Success hides the loading indicator, and failure
 * shows the error and empty states.
 */
final class UploadStatusCallback extends SimpleCallback {
    final AsrRecordPresenter presenter;

    UploadStatusCallback(AsrRecordPresenter asrRecordPresenter) {
        presenter = asrRecordPresenter;
    }

    public final void onSuccess(Object result) {
        if (presenter.view != null) {
            presenter.view.hideLoading();
        }
    }

    public final void onFailure(String message) {
        if (presenter.view != null) {
            presenter.view.showError(message);
            presenter.view.showEmpty();
        }
    }
}
