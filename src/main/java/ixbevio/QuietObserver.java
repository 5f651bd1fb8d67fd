/*
 * Observer that ignores every value and completion and only prints errors, so a stream runs purely
 * for its side effects.
 */
package ixbevio;

import io.reactivex.observers.DisposableObserver;

public final class QuietObserver extends DisposableObserver {
    final AsrPresenter presenter;

    @Override
    public final void onNext(Object value) {
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
    }

    public QuietObserver(AsrPresenter presenter) {
        this.presenter = presenter;
    }
}
