/*
 * Turns HttpResultEntity responses into RequestCallback calls. Code "200" gives onSuccess with the
 * result. Code "10015062" counts as success only with one specific message and is otherwise
 * dropped without any callback. Every other code disposes the subscription and reports an error.
 * Transport exceptions become localized messages through TranslateTextUtils, and the subscription
 * is handed to the callback in onSubscribe so callers can register it for cancellation.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.StringResources;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Adapts an RxJava Observer of HttpResultEntity to a RequestCallback, turning server codes and
 * transport errors into onSuccess or onError.
 */
public final class ResultObserver<T> implements Observer {
    private RequestCallback callback = null;
    private Disposable disposable = null;

    public ResultObserver(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.callback.onRequestSubscribed(disposable);
        this.disposable = disposable;
        // onStart fires only when the disposable is already disposed at subscription time.
        if (disposable.isDisposed()) {
            this.callback.onStart();
        }
    }

    @Override
    public final void onNext(Object response) {
        HttpResultEntity httpResultEntity = (HttpResultEntity) response;
        if (!"200".equals(httpResultEntity.getCode())) {
            if (!"10015062".equals(httpResultEntity.getCode())) {
                if (!this.disposable.isDisposed()) {
                    this.disposable.dispose();
                }
                if (!"10011041".equals(httpResultEntity.getCode()) && !"10011039".equals(httpResultEntity.getCode())) {
                    "10011037".equals(httpResultEntity.getCode());
                }
                // An empty server message falls back to the unknown_error string.
                this.callback.onError(TextUtils.isEmpty(httpResultEntity.getMessage()) ? TranslateTextUtils.getStringRes(StringResources.unknown_error) : httpResultEntity.getMessage());
                return;
            }
            // 10015062 only counts as success for the "rooms already occupied" message
            if (!"以下会议室资源已被占用".equals(httpResultEntity.getMessage())) {
                return;
            }
        }
        this.callback.onSuccess(httpResultEntity.getResult());
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        String message = TranslateTextUtils.getStringRes(StringResources.unknown_error);
        // Timeouts map to socket_connect_fail. An SSL handshake failure, or a JSON body that held
        // a string where an object was expected, maps to no_network_error. Otherwise the
        // exception's own message is used, or unknown_error when it has none.
        if (e instanceof SocketTimeoutException) {
            message = TranslateTextUtils.getStringRes(StringResources.socket_connect_fail);
        } else if ((e instanceof SSLHandshakeException) || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was STRING at line 1 column 1 path"))) {
            message = TranslateTextUtils.getStringRes(StringResources.no_network_error);
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            message = e.getMessage();
        }
        "----onError---->".concat(String.valueOf(message));
        this.callback.onError(message);
    }

    @Override
    public final void onComplete() {
        this.callback.onCompleted();
    }
}
