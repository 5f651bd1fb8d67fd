/*
 * Runs network observables that emit wrapped result entities. subscribeWithCallbacks unwraps each
 * result on the IO scheduler, delivers it on the main thread, hands the disposable to the
 * presenter through addDisposable, and turns failures into localised messages. subscribeSilently
 * runs everything on IO and discards both values and errors.
 */
package ixbevio

import android.annotation.SuppressLint
import com.evledex.asrsdk.StringResources
import com.evledex.asrsdk.bean.HttpResultEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Any code other than the string "200" throws with the server message, which sends the stream to
 * onError. Otherwise the possibly null payload is passed to the mapper.
 */
private fun <T, R> unwrapResult(
    function: T?.() -> R,
    it: HttpResultEntity<T?>
): R {
    return if (it.code != "200") {
        throw Exception(it.message)
    } else {
        function(it.result)
    }
}

fun <T, R> BasePresenter<*>.subscribeWithCallbacks(
    observable: Observable<HttpResultEntity<T?>>,
    function: T?.() -> R,
    success: (R) -> Unit,
    onErrorMsg: ((String) -> Unit)?
) {
    observable.map {
        unwrapResult(function, it)
    }.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<R> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // RxJava 2 never emits null, so a mapper that returns null fails inside map and
            // reaches onError instead of this method.
            override fun onNext(t: R & Any) {
                success(t)
            }

            override fun onError(e: Throwable) {
                // When no error callback is supplied, errors are dropped without a message.
                onErrorMsg?.run {
                    var errorMsg = TranslateTextUtils.getStringRes(StringResources.unknown_error)
                    when (e) {
                        is SocketTimeoutException -> errorMsg = TranslateTextUtils.getStringRes(StringResources.socket_connect_fail)
                        is SSLHandshakeException -> errorMsg = TranslateTextUtils.getStringRes(StringResources.no_network_error)
                        else -> if (!e.message.isNullOrEmpty()) {
                            // When Gson reports that the body began with a string where a JSON
                            // object was expected, the error is shown as a network error rather
                            // than as the raw parser text.
                            if (e.message?.contains("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was STRING at line 1 column 1 path") == true) {
                                errorMsg = TranslateTextUtils.getStringRes(StringResources.no_network_error)
                            } else {
                                errorMsg = e.message.orEmpty()
                            }
                        }
                    }
                    onErrorMsg(errorMsg)
                }
            }

        })
}

// 不显示错误提示
@SuppressLint("CheckResult")
fun subscribeSilently(observable: Observable<Any>) {
    // Both handlers are given null actions. The error consumer still keeps a failure from being
    // raised as an unhandled error.
    observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        .subscribe({ invokeIfNotNull(null, it) }, { handleError(null, it) })
}

private fun handleError(onError: ((Throwable) -> Unit)?, it: Throwable) {
    onError?.invoke(it)
}

private fun invokeIfNotNull(action: (() -> Unit)?, it: Any) {
    action?.invoke()
}
