/*
 * Holds shared ObservableTransformer instances, applied with compose(). Each one sets the
 * scheduler an Observable subscribes on and moves emissions to the Android main thread. The
 * generic accessors cast one untyped instance to ObservableTransformer<T,T>. The cast holds
 * because the transformers only add scheduler operators and never change the item type.
 */
package ixbevio;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SchedulerTransformers {
    // Singleton instances for transformers
    private static final ObservableTransformer ioToMainThread = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Despite its name, this one also subscribes on the io scheduler, so
     * computationToMainTransformer gives the same threading as ioToMainTransformer.
     */
    private static final ObservableTransformer computationToMainThread = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final ObservableTransformer newThreadToMainThread = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final ObservableTransformer trampolineToMainThread = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            // trampoline runs the subscription on the subscribing thread, queued behind any
            // trampoline work already running there.
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final ObservableTransformer cancellableIoToMain = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            // Upstream work runs on ThreadPoolManager.singleThreadExecutor. unsubscribeOn moves
            // disposal and upstream cleanup to a new thread, so the caller that disposes is not
            // held up by it.
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread());
        }
    };

    private static final ObservableTransformer cancellableIoToMainAlt = new ObservableTransformer() {
        @Override
        public final ObservableSource apply(Observable observable) {
            // Same threading as cancellableIoToMain, except that upstream runs on
            // ThreadPoolManager.backgroundExecutor.
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.backgroundExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread());
        }
    };

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return (ObservableTransformer<T, T>) ioToMainThread;
    }

    public static <T> ObservableTransformer<T, T> computationToMainTransformer() {
        return (ObservableTransformer<T, T>) computationToMainThread;
    }

    /**
     * Returns the transformer that subscribes on singleThreadExecutor, delivers on the main thread
     * and disposes on a new thread.
     */
    public static <T> ObservableTransformer<T, T> cancellableTransformer() {
        return (ObservableTransformer<T, T>) cancellableIoToMain;
    }
}
