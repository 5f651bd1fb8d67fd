/*
 * Registers a received Disposable with the presenter through addDisposable; any other value type
 * fails the cast with ClassCastException.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DisposableSetterConsumer implements Consumer {
    final AudioDetailPresenter presenter;

    public DisposableSetterConsumer(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object value) {
        final Disposable disposable = (Disposable) value;
        this.presenter.addDisposable(disposable);
    }
}
