/*
 * Hosts the privacy policy page: createFragment sets the title, then returns the fragment built by
 * PrivateFragment.newInstance.
 */
package com.solvimex.emoa.ui.login;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 隐私页面
 */
public class PrivateActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("隐私政策");
        return PrivateFragment.newInstance();
    }
}
