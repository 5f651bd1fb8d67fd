package ixbevio;

/**
 * Success and error are handled the same way: hide loading and finish transcription, but only
 * while the presenter still has a view.
 */
public final class ResultCallback extends SimpleCallback {
    final AsrPresenter presenter;
    final boolean finishOnResult;

    @Override
    public void onSuccess4(Object data) {
        if (presenter.view != null) {
            ((RealtimeTranscribeFragment) presenter.view).hideLoading();
            ((RealtimeTranscribeFragment) presenter.view).finishTranscription(finishOnResult);
        }
    }

    @Override
    public void onError4(String msg) {
        if (presenter.view != null) {
            ((RealtimeTranscribeFragment) presenter.view).hideLoading();
            ((RealtimeTranscribeFragment) presenter.view).finishTranscription(finishOnResult);
        }
    }

    public ResultCallback(AsrPresenter presenter, boolean finishOnResult) {
        this.presenter = presenter;
        this.finishOnResult = finishOnResult;
    }
}
