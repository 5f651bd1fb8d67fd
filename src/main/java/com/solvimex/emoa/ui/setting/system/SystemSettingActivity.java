/*
 * Opens the system settings screen. newIntent builds an explicit intent with no extras, and
 * createFragment sets the title and supplies SystemSettingFragment2 as the hosted fragment.
 */
package com.solvimex.emoa.ui.setting.system;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 系统设置
 */
public class SystemSettingActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemSettingActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("系统设置");
        // The hosted fragment is SystemSettingFragment2, not the SystemSettingFragment in this
        // package.
        return SystemSettingFragment2.newInstance();
    }

    @Override
    protected void initData() {

    }
}
