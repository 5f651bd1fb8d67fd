/*
 * Relays the result of DownloadEmitter's file write to the owning DownloadObserver's callback on
 * the main thread: the success text goes to onSuccess, a failure's message to onError, and
 * completion to onCompleted.
 */
package ixbevio;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DownloadResultObserver implements Observer<String> {
    final DownloadObserver downloader;

    DownloadResultObserver(DownloadObserver downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull String message) {
        downloader.callback.onSuccess(message);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        downloader.callback.onError(e.getMessage());
    }

    @Override
    public void onComplete() {
        downloader.callback.onCompleted();
    }
}
