/*
 * Builds the launch intent for the add or edit account screen, then reads the same extras back in
 * createFragment to choose the title and pass them on to AddAccountFragment. The account and
 * password extras are put only in edit mode, so in add mode they read back as null.
 */
package com.solvimex.emoa.ui.setting.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 添加账号
 */
public class AddAccountActivity extends SingleFragmentActivity {

    /**
     * The extra keys here must match the ones read in createFragment. Company is always put, even
     * when it is null.
     */
    public static Intent newIntent(Context context, boolean isEdit, String account,
                                   String password, String company) {
        Intent ret = new Intent(context, AddAccountActivity.class);
        ret.putExtra("isEdit", isEdit);
        ret.putExtra("company", company);
        if (isEdit) {
            ret.putExtra("account", account);
            ret.putExtra("password", password);
        }

        return ret;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        // A missing isEdit extra falls back to false, so the screen opens in add mode.
        boolean isEdit = intent.getBooleanExtra("isEdit", false);
        String account = intent.getStringExtra("account");
        String password = intent.getStringExtra("password");
        String company = intent.getStringExtra("company");

        if(isEdit)
            setTitleHtml("编辑账号");
        else
            setTitleHtml("添加账号");

        return AddAccountFragment.newInstance(isEdit, account, password, company);
    }
}
