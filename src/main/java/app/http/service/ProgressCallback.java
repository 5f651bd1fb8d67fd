/*
 * Callback that shows a loading dialog for the life of a request: onStart shows it, and
 * onCompleted or onError dismiss it if it is still showing. onError also shows a bottom toast
 * saying the network data could not be fetched. The dialog gets its context either directly or
 * from a ResultCallback that is a Fragment or an Activity.
 */
package app.http.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import bridge.callback.ResultCallback;

import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.widget.dialog.ToastUtil;

/**
 * <p/>
 * 类说明：接口回调
 */
public abstract class ProgressCallback<T> extends ApiCallback<T> {
    private LoadingDialog dialog;

    public ProgressCallback(Context context) {
        dialog = new LoadingDialog(context);
    }

    public ProgressCallback(Context context, String message) {
        this(context);
        dialog.setLoadingText(message);
    }

    /**
     * A Fragment supplies its host activity as the dialog's context, because the dialog needs an
     * activity rather than the fragment itself.
     */
    public ProgressCallback(ResultCallback resultCallback){
        if(resultCallback instanceof Fragment){
            dialog = new LoadingDialog(((Fragment) resultCallback).getActivity());
        }else if(resultCallback instanceof Activity){
            dialog = new LoadingDialog((Activity) resultCallback);
        }
    }

    public ProgressCallback(ResultCallback resultCallback, String message){
        this(resultCallback);
        dialog.setLoadingText(message);
    }

    @Override
    public void onCompleted() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * super.onError is not called, so the silent flag and stack trace printing of ApiCallback do
     * not apply to progress callbacks.
     */
    @Override
    public void onError(Throwable e) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtil.showBottomToast("获取网络数据失败");
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }
}
