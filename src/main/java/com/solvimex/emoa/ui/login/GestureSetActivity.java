/*
 * Hosts the gesture-setup screen. createIntent carries no extras, createFragment sets the title
 * and returns a new GestureSetFragment, and initData does nothing.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class GestureSetActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GestureSetActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("手势密码设置");
        return GestureSetFragment.newInstance();
    }

    @Override
    protected void initData() {

    }
}
