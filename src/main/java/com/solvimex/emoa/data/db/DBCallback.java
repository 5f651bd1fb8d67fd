/*
 * Abstract result callback in which onSucceed is required and onFailed does nothing unless
 * overridden.
 */
package com.solvimex.emoa.data.db;

/**
 * Db 操作结果回调
 */

public abstract class DBCallback<T> {
    public abstract void onSucceed(T t);

    public void onFailed(Throwable error) {
    }
}
