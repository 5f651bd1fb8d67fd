/*
 * Hosts the login fragment on a single-fragment screen and connects a LoginPresenterImpl to it in
 * initData. The window is marked secure, so its contents are left out of screenshots and
 * recent-app previews. Leaving the app from this screen depends on two pieces of state. A
 * back-press counter turns the second Back into finishing all activities. A flag set in onStart
 * makes onPause send the task to the background unless a key press or an activity result has reset
 * it first. The "url" extra is passed through to the fragment.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.utils.ActivityHelper;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

import ext.android.ui.tint.StatusBarTint;

public class LoginActivity extends SingleFragmentActivity {

    private Context context3;
    private int backPressCount = 0; //检测用户的返回键退出动作
    private boolean backExitPending = false; //为 true 时 onPause 会将任务移到后台

    public static Intent createIntent(Context context) {
        return createIntentWithUrl(context, "");
    }

    public static Intent createIntentWithUrl(Context context, String loadUrl) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("url", loadUrl);
        return intent;
    }

    public void resetBackExitFlag(){
        backExitPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a launched activity resets the pending flag, so the pause that follows
        // does not move the task to the back.
        resetBackExitFlag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StatusBarTint(this, Color.parseColor("#ffffff")).apply();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        SolvimexApplication.getInstance().setLoading(false);
        context3 = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 第一次按返回键提示，再次按返回键或按 Home 键时退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0) {
            // Only the first event of a press counts, so repeat events from a held key do not
            // touch the flag; Back or Home clears it before the exit handling below.
            resetBackExitFlag();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first Back raises the counter from 0 to 1 and shows the hint; the
            // second Back sees 1, finishes all activities, shows the option panel and returns
            // false.
            if (backPressCount > 0) {
                ActivityHelper.finishAll();
                ((LoginFragment) getFragment()).showOptionPanel();
                return false;
            } else {
                backPressCount++;
                //再次按下返回键退出，缺省显示逻辑
                ToastUtil.showBottomToast("再次按返回键退出");
            }
        }
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            ActivityHelper.finishAll();
            ((LoginFragment) getFragment()).showOptionPanel();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (backExitPending) {
            moveTaskToBack(true);
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((LoginFragment) getFragment()).hideOptionPanel();
    }

    @Override
    protected void onStart() {
        // Set before super.onStart, so any pause after the screen becomes visible moves the task
        // back unless a key or an activity result clears the flag first.
        backExitPending = true;
        super.onStart();
    }

    @Override
    protected void initData() {
        // The presenter instance is not stored here; it is only given the fragment as its view.
        new LoginPresenterImpl((LoginView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("");
        setHomeAsUpEnabled(false);
        return LoginFragment.newInstance(getIntent().getStringExtra("url"));
    }


}
