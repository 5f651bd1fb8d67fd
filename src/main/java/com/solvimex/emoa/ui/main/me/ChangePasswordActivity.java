/*
 * Hosts ChangePasswordFragment in a single-fragment activity, carrying the "mobile" extra set by
 * createIntent into the fragment's arguments.
 */
package com.solvimex.emoa.ui.main.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ChangePasswordActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, String mobile){
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.setClass(context, ChangePasswordActivity.class);
        return intent;
    }
    @Override
    protected void initData() {

    }
    @Override
    protected Fragment createFragment() {
        setTitleHtml("验证码");
        return ChangePasswordFragment.newInstance(getIntent().getStringExtra("mobile"));
    }
}
