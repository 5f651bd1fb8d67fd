/*
 * Activity base that places each page's layout inside a shared title-bar layout and keeps a
 * presenter and a resumed flag. onCreate sets context and creates the presenter before
 * BaseActivity2.onCreate, because that call in turn runs setContentView, findView and setOnClick.
 * Here those build the shared frame with the page layout inside it, look up the title-bar views
 * and bind the back button to finish. The presenter is detached after the base onDestroy, and
 * resumed follows onResume and onPause.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


public abstract class BaseTitleActivity<P extends BasePresenter> extends BaseActivity2 {
    public Context context;
    public P presenter;
    public TextView titleView;
    protected int contentLayoutId = -1;
    protected View titleLayout;
    protected View backView;
    protected ImageView rightMoreView;
    protected TextView rightConfirmView;
    protected View customView;
    protected ViewGroup contentRoot;
    /**
     * True only between onResume and onPause.
     */
    protected boolean resumed = false;

    public final boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        this.titleLayout = this.findViewById(R.id.layTitle);
        this.titleView = (TextView) this.findViewById(R.id.tvTitle);
        this.rightMoreView = (ImageView) this.findViewById(R.id.ivRightMore);
        this.rightConfirmView = (TextView) this.findViewById(R.id.tvRightConfirm);
        this.backView = this.findViewById(R.id.ivBack);
    }

    public int getCommonLayoutId() {
        return R.layout.activity_common_ui;
    }

    /**
     * Requires loadingDialog, which BaseActivity2.onCreate creates only for authorized users.
     */
    public void onLoadingStarted() {
        this.loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        this.loadingDialog.dismiss();
    }

    /**
     * Shows the loading dialog when one exists.
     */
    public void clearInput() {
        if (loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog when one exists.
     */
    public void hidePanel() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    protected P createPresenter() {
        return null;
    }

    public final void setRightImage(@DrawableRes int imageRes, View.OnClickListener listener) {
        // A zero resource id or a missing view leaves the right image untouched.
        if (this.rightMoreView != null && imageRes != 0) {
            this.rightMoreView.setImageResource(imageRes);
            this.rightMoreView.setVisibility(View.VISIBLE);
            this.rightMoreView.setOnClickListener(listener);
        }

    }

    /**
     * Only the back view is handled; every other id is ignored.
     */
    public final void onClickView(View rootView) {
        if (rootView.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.context = this;
        // Must run before super.onCreate, whose setContentView inflates through this.context and
        // whose later hooks may use the presenter.
        this.presenter = this.createPresenter();
        super.onCreate(savedInstanceState);
    }

    public void viewOnClick(View rootView) {
        this.onClickView(rootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    public final void showLoadingMessage(String msg) {
        if (this.loadingDialog != null) {
            this.loadingDialog.show(msg);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID argument is not used; the frame from getCommonLayoutId() becomes the
        // root and getLayoutId() supplies the page.
        this.contentRoot = (ViewGroup) this.getLayoutInflater().inflate(this.getCommonLayoutId(), null);
        // A layout id of 0 shows the frame with no page content.
        if (this.getLayoutId() != 0) {
            this.customView = LayoutInflater.from(this.context).inflate(this.getLayoutId(), null, false);
            this.contentRoot.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Calls the View overload, so this method is not entered again.
        this.setContentView(this.contentRoot);
    }

    @Override
    public void setOnClick(final View rootView) {
        super.setOnClick(rootView);
        View.OnClickListener listener = new View.OnClickListener() {
            public final void onClick(View it) {
                viewOnClick(it);
            }
        };
        // Looked up from the activity rather than from rootView, which BaseActivity2 passes as
        // null.
        View back = this.findViewById(R.id.ivBack);
        if (back != null) {
            back.setOnClickListener(listener);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null before findView runs or when the layout has no tvTitle; the activity
        // title is still set.
        if (this.titleView != null) {
            this.titleView.setText(title);
        }

    }

}
