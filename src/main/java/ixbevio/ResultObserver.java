package ixbevio;

import io.reactivex.observers.DisposableObserver;

final class ResultObserver extends DisposableObserver {
    final AsrRecordPresenter presenter;
    ResultObserver(AsrRecordPresenter asrRecordPresenter) {

        presenter = asrRecordPresenter;
    }

    public final void onComplete() {
    }

    public final void onError(Throwable th) {
        th.printStackTrace();
    }

    /**
     * ParseStringFunction must produce a VolumeData, or this cast fails.
     */
    public final void onNext(Object obj) {
        VolumeData realTimeVolume = (VolumeData) obj;
        presenter.view.showRecordDetail(realTimeVolume);
    }
}
