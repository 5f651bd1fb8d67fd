package app.http.service;

import retrofit2.adapter.rxjava.HttpException;

/**
 * <p/>
 * 类说明：错误回退
 */
public class ErrorFallbackFunc<T> implements f.k.e_2<Throwable, f.b_2<? extends T>> {
    private String tag = ErrorFallbackFunc.class.getSimpleName();
    f.b_2<T> observable;

    public ErrorFallbackFunc(f.b_2<T> observable){
        this.observable = observable;
    }

    /**
     * Every throwable, HTTP or not, is passed unchanged to f.b_2.d.
     */
    @Override
    public f.b_2<T> call(Throwable throwable) {
        boolean isHttpError = throwable instanceof HttpException;
        return f.b_2.d(throwable);
    }
}
