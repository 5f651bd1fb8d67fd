/*
 * Disposable RxJava observer that ignores emitted values and completion. It only prints the stack
 * trace of an error.
 */
package ixbevio;

import io.reactivex.observers.DisposableObserver;

public final class SilentObserver extends DisposableObserver {
    final AudioRecordUploader owner;

    public SilentObserver(AudioRecordUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public final void onNext(Object value) {
    }
}
