/*
 * Opens the text size screen: a single-fragment activity titled "设置字体大小" that hosts
 * TextSettingFragment. newIntent sets only the target class.
 */
package com.solvimex.emoa.ui.setting.textsize;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 设置字体大小页面
 */

public class TextSettingActivity extends SingleFragmentActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("设置字体大小");
        return TextSettingFragment.newInstance();
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TextSettingActivity.class);
        return intent;
    }
}
