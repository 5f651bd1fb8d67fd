/*
 * Casts the received value to a Disposable and registers it with the presenter through
 * addDisposable, so it is tracked with the others.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class SyncSubscriptionConsumer implements Consumer {
    final AudioDetailPresenter presenter;

    public SyncSubscriptionConsumer(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object value) {
        final Disposable disposable = (Disposable) value;
        this.presenter.addDisposable(disposable);
    }
}
