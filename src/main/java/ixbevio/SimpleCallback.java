/*
 * Gives each of the five RequestCallback methods it overrides an empty body, so subclasses such as
 * RecordTaskManager's fan-out callbacks override only the events they need.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;

public class SimpleCallback<T> implements RequestCallback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onRequestSubscribed(Disposable d) {

    }

    @Override
    public void onSuccess(T param) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onCompleted() {

    }
}
