package com.evledex.asrsdk;

import android.support.v4.content.FileProvider;
import android.util.Log;

import io.reactivex.plugins.RxJavaPlugins;

public class AppFileProvider extends FileProvider {
    // Global RxJava error handler: the message is built and written to the log.
    private static void logRxError(Throwable error) {
        String msg = "rxjava2全局异常处理：".concat(String.valueOf(error));
        Log.e("AppFileProvider", msg, error);
    }

    @Override
    public boolean onCreate() {
        // Set before super.onCreate, so RxJava errors reaching the global handler go to logRxError
        // from provider creation onward.
        RxJavaPlugins.setErrorHandler(e->{
            logRxError(e);
        });
        return super.onCreate();
    }
}
