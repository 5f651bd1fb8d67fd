/*
 * A WebActivity that hides the toolbar and loads the H5_URL extra into a WebFragment with an empty
 * title and appCode. Key presses go to the fragment's onBackKey first and reach the normal
 * handling only when it returns false.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Description: 网页横屏显示版本
 */
public class HorizontalWebActivity extends WebActivity {
    /**
     * Sets only H5_URL; no TITLE or appCode extras are added.
     */
    public static Intent newIntent(Context context, String html) {
        Intent intent = new Intent();
        intent.setClass(context, HorizontalWebActivity.class);
        intent.putExtra("H5_URL", html);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getFragment() instanceof WebFragment) {
            if (((WebFragment) getFragment()).onBackKey(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        setToolbarVisibility(View.GONE);
        this.setTitleHtml("加载中");
        return WebFragment.newInstance(
                getIntent().getStringExtra("H5_URL"), "", "");
    }
}
