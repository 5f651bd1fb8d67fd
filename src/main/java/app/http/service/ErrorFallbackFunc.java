/*
 * Error handler for onErrorResumeNext in RetrofitClient that turns a throwable back into an error
 * observable, so the failure still ends the stream and reaches the subscriber's onError rather
 * than being replaced by another source.
 */
package app.http.service;

import retrofit2.adapter.rxjava.HttpException;

/**
 * <p/>
 * 类说明：错误回退
 */
public class ErrorFallbackFunc<T> implements rx.functions.Func1<Throwable, rx.Observable<? extends T>> {
    private String tag = ErrorFallbackFunc.class.getSimpleName();
    rx.Observable<T> observable;

    public ErrorFallbackFunc(rx.Observable<T> observable){
        this.observable = observable;
    }

    /**
     * Every throwable, HTTP or not, is passed unchanged to Observable.error.
     */
    @Override
    public rx.Observable<T> call(Throwable throwable) {
        boolean isHttpError = throwable instanceof HttpException;
        return rx.Observable.error(throwable);
    }
}
