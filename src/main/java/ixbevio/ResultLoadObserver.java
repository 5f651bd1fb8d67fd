/*
 * Loads a result local-first. A stored result that has words goes straight to the callback, while
 * a server fetch still runs in the background.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;

public final class ResultLoadObserver extends ErrorHandlingObserver {
    final AstResultPresenter presenter;
    final ApiCallback callback;

    public ResultLoadObserver(AstResultPresenter presenter, ApiCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onNext(Object t) {
        ResultVoice resultVoice = (ResultVoice) t;
        if (!(resultVoice == null || CommonUtils.isEmpty(resultVoice.getResultDtoList()))) {
            callback.onSuccess(resultVoice);
            // That fetch uses a new ApiCallback, so its answer does not reach the caller's
            // callback.
            ApiClient.fetchResultVoice(presenter.resultKey, new ApiCallback<>());
            return;
        }
        // A missing or empty local result, or a failed lookup, is fetched from the server with the
        // caller's callback.
        ApiClient.fetchResultVoice(presenter.resultKey, callback);
    }

    @Override
    public final void handleError(Throwable e) {
        ApiClient.fetchResultVoice(presenter.resultKey, callback);
    }
}
