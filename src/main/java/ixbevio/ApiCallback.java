package ixbevio;

import io.reactivex.disposables.Disposable;

/**
 * Callback for one API request, with every event a no-op. The subscribe and error events also
 * reach onSubscribed and onFailure, so a subclass may override either pair of names.
 */
public class ApiCallback<T> extends SimpleCallback<T> {

    @Override
    public void onRequestSubscribed(Disposable d) {
        onSubscribed(d);
    }

    @Override
    public void onError(String message) {
        onFailure(message);
    }

    public void onSubscribed(Disposable d) {

    }

    public void onFailure(String message) {

    }
}
