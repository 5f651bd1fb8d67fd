/*
 * Callbacks across a request: start, subscription, typed result or error message, completion.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;

public interface RequestCallback<T> {

    void onStart();

    void onRequestSubscribed(Disposable d);

    void onSuccess(T bean);

    void onError(String msg);

    void onCompleted();

}
