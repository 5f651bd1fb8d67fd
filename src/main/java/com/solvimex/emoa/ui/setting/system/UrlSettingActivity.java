/*
 * Hosts UrlSettingFragment in a single-fragment screen. The TITLE extra from newIntent is used
 * both as the page heading and as the fragment argument, and the fragment uses it to choose which
 * stored address to edit.
 */
package com.solvimex.emoa.ui.setting.system;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 修改Url的界面
 */

public class UrlSettingActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml(getIntent().getStringExtra("TITLE"));
        return UrlSettingFragment.newInstance(getIntent().getStringExtra("TITLE"));
    }

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, UrlSettingActivity.class);
        intent.putExtra("TITLE", title);
        return intent;
    }
}
