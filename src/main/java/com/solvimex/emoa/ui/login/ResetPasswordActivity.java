/*
 * Opens the verification-code screen for a password reset. newIntent packs the account token and
 * the verification result into extras, and createFragment reads them back under the same keys to
 * build the reset fragment.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.vo.VerifyCodeInfo;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends SingleFragmentActivity {
    /**
     * VerifyCodeInfo travels as a Serializable extra, which createFragment casts back from
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, String token, VerifyCodeInfo result) {
        Intent intent = new Intent();
        intent.setClass(context, ResetPasswordActivity.class);
        intent.putExtra("ACCOUNT", token);
        intent.putExtra("RESULT", result);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("验证码");
        return ResetPasswordFragment.newInstance(getIntent().getStringExtra("ACCOUNT"),
                (VerifyCodeInfo) getIntent().getSerializableExtra("RESULT"));
    }
}
