/*
 * Provides an RxJava observer whose onNext and onComplete are empty hooks. Every error is printed
 * and then passed to handleError, which subclasses override to react to it.
 */
package ixbevio;

import io.reactivex.observers.DisposableObserver;

public class ErrorHandlingObserver<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
        // override this
    }

    @Override
    public void onComplete() {
        // override this
    }

    /**
     * Marked final so that the stack trace is always printed before handleError runs.
     */
    @Override
    public final void onError(Throwable requestError) {
        requestError.printStackTrace();
        handleError(requestError);
    }

    /**
     * 处理异常
     * @param requestError 异常
     */
    public void handleError(Throwable requestError) {

    }

}
