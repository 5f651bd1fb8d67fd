/*
 * Base presenter that holds a view and manages RxJava subscriptions for it. Each subscribe helper
 * runs the observable on the io scheduler and delivers on the Android main thread. It forwards
 * outcomes to optional success and error callbacks and registers every Disposable through
 * addDisposable. detach disposes them all and drops the view; any subscription registered after
 * that is disposed at once, because view is null.
 */
package ixbevio;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V> {


    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * Passes outcomes through ResultObserver with a RequestCallback whose onStart and onCompleted
     * do nothing. Either callback may be null, in which case that outcome is ignored.
     */
    protected final <T> void subscribeHttpData(Observable<HttpResultEntity<T>> observable, SuccessCallback<T> successCallback, ErrorCallback errorCallback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestCallback<T>() {
            @Override
            public void onRequestSubscribed(Disposable d) {
                BasePresenter.this.addDisposable(d);
            }

            @Override
            public void onSuccess(T response) {
                if (successCallback != null) {
                    successCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (errorCallback != null) {
                    errorCallback.onError(msg);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * On success the caller receives filePath, not the object the download emitted. filePath is
     * also handed to DownloadObserver. No unsubscribeOn is set here, unlike the other helpers.
     */
    protected final void subscribeString(Observable observable, final String filePath, final SuccessCallback<String> successCallback, final ErrorCallback errorCallback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (successCallback != null) {
                            successCallback.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (errorCallback != null) {
                            errorCallback.onError(error);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onRequestSubscribed(Disposable d) {
                        addDisposable(d);
                    }
                }, filePath));
    }

    /**
     * Creates the container lazily, and again after detach. If the view is already gone, the new
     * disposable is disposed right away, so no results arrive for a detached view.
     */
    public void addDisposable(Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
        if (view == null) {
            disposable.dispose();
        }
    }

    /**
     * Null before the first subscription and after detach.
     */
    private CompositeDisposable disposables;

    /**
     * Disposes the container before clearing view, so callbacks already in flight are cut off.
     */
    public final void detach() {
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
            this.disposables = null;
        }
        view = null;
    }

    /**
     * onNext calls successCallback for every item, so a stream of several items reports several
     * times.
     */
    protected final <T> void subscribeData(Observable<T> observable, SuccessCallback<T> successCallback, ErrorCallback errorCallback) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                BasePresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(T response) {
                if (successCallback != null) {
                    successCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (errorCallback != null) {
                    // Concatenation turns a null message into the text "null" rather than passing
                    // null on.
                    errorCallback.onError("" + e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface ErrorCallback {
        void onError(String error);
    }
}
