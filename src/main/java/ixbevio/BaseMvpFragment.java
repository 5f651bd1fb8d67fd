/*
 * Fragment base that owns a presenter for the lifetime of its view. createPresenter runs at the
 * start of onCreateView, and the presenter is detached in onDestroyView before the base class
 * unregisters from the event bus. The show and hide wrappers do nothing while loadingDialog is
 * null.
 */
package ixbevio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment2 {
    protected P presenter;

    protected P createPresenter() {
        return null;
    }

    public final void showLoadingMessage(String msg) {
        if (this.loadingDialog != null) {
            this.loadingDialog.show(msg);
        }
    }

    public final void showLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before super inflates the view and calls initViews, so those hooks can already
        // use the presenter.
        this.presenter = this.createPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (this.presenter != null) {
            this.presenter.detach();
        }

        super.onDestroyView();
    }
}
