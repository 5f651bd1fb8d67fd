/*
 * Receives the HTTP response body of a download request and reports the outcome through a
 * RequestCallback. A body arriving in onNext goes to a DownloadEmitter, which writes it to
 * filePath on the io scheduler, and a DownloadResultObserver relays that result on the main
 * thread. Request-level errors are turned into user-facing text here instead. filePath and
 * callback are package-private, so those two helpers read them directly.
 */
package ixbevio;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evledex.asrsdk.StringResources;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

public final class DownloadObserver implements Observer<ResponseBody> {
    String         filePath = null;
    RequestCallback callback = null;
    private Disposable       disposable;

    public DownloadObserver(RequestCallback callback, String pathName) {
        this.callback = callback;
        this.filePath = pathName;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        callback.onRequestSubscribed(disposable);
        this.disposable = disposable;
        if (disposable.isDisposed()) {
            callback.onStart();
        }
    }

    @Override
    public void onNext(@NonNull ResponseBody responseBody) {
        // The file write runs in DownloadEmitter, and its result goes to the same callback, so
        // callback gets onCompleted only from DownloadResultObserver.
        Observable<String> observable = Observable.create(new DownloadEmitter(this, responseBody));
        DownloadResultObserver observer = new DownloadResultObserver(this);
        // subscribeOn runs DownloadEmitter.subscribe, and so the file copy, on an io thread.
        // observeOn moves the emitted result to the main thread, so the callback methods are
        // invoked there.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(observer);

    }

    @Override
    public void onError(@NonNull Throwable e) {

        // Picks the message in priority order. A timeout gives the connect-fail text. An SSL
        // handshake failure, or a message containing the quoted parse error, gives the no-network
        // text. Otherwise the throwable's own message is used, and the unknown-error text is kept
        // only when that message is empty. E.g. an IOException with message "reset" yields
        // "reset", and one with a null message yields unknown_error.
        String message = TranslateTextUtils.getStringRes(StringResources.unknown_error);

        if (e instanceof SocketTimeoutException) {
            message = TranslateTextUtils.getStringRes(StringResources.socket_connect_fail);
        }else if(e instanceof SSLHandshakeException || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was STRING at line 1 column 1 path"))){
            message = TranslateTextUtils.getStringRes(StringResources.no_network_error);
        }else if(!TextUtils.isEmpty(e.getMessage())){
            message = e.getMessage();
        }
        callback.onError(message);
    }

    @Override
    public void onComplete() {
        // Completion is reported by DownloadResultObserver once the file write has finished.
    }

}
