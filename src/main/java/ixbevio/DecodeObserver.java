/*
 * Forwards each decode result from AsrRecordPresenter.decodeAudioFile to a SuccessCallback and
 * registers the subscription in the presenter's disposables. The only constructor sets
 * errorCallback to null, so errors are printed and nothing else happens; completion is ignored.
 */
package ixbevio;

import ixbevio.BasePresenter.ErrorCallback;
import ixbevio.BasePresenter.SuccessCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DecodeObserver implements Observer {
    final SuccessCallback callback;
    final ErrorCallback errorCallback;
    private final AsrRecordPresenter presenter;

    DecodeObserver(AsrRecordPresenter asrRecordPresenter, SuccessCallback successCallback) {
        presenter = asrRecordPresenter;
        callback = successCallback;
        errorCallback = null;
    }

    public final void onComplete() {
    }

    public final void onError(Throwable th) {
        th.printStackTrace();
        if (errorCallback != null) {
            errorCallback.onError("" + th.getMessage());
        }
    }

    public final void onNext(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public final void onSubscribe(Disposable disposable) {
        presenter.disposables.add(disposable);
    }
}
