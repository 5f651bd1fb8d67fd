/*
 * Adds each received value to the presenter's disposables through addDisposable after casting it
 * to Disposable; other types throw ClassCastException.
 */
package ixbevio;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class TrackDisposableOnSync implements Consumer {
    final AstResultPresenter2 presenter;

    public TrackDisposableOnSync(AstResultPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        Disposable disposable = (Disposable) value;
        presenter.addDisposable(disposable);
    }
}
