/*
 * Base callback for one API call: subclasses must implement onNext, onStart and onCompleted do
 * nothing by default, and onError prints the stack trace unless silent was set.
 */
package app.http.service;

/**
 * <p/>
 * 类说明：接口回调
 */
public abstract class ApiCallback<T> {
    private boolean silent = false;

    public ApiCallback() {
    }

    public ApiCallback(boolean silent) {
        this.silent = silent;
    }

    public void onStart() {
    }

    public void onError(Throwable e){
        if (!silent) {
            e.printStackTrace();
        }
    }

    public void onCompleted(){
    }

    public abstract void onNext(T result);

}
