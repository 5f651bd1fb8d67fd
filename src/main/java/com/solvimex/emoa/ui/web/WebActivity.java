/*
 * Hosts a WebFragment built from three intent extras, H5_URL, TITLE and appCode, which newIntent
 * writes and createFragment reads back. It sets a fixed loading title before the fragment is
 * created. Key presses are offered to the fragment's onBackKey first, and a true result consumes
 * them.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class WebActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, String html, String title, String appCode) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("H5_URL", html);
        intent.putExtra("TITLE", title);
        intent.putExtra("appCode", appCode);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getFlags();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        this.setTitleHtml("加载中");
        // An extra the caller did not set comes back as null from getStringExtra and is passed on
        // unchanged.
        return WebFragment.newInstance(
                getIntent().getStringExtra("H5_URL"),
                getIntent().getStringExtra("TITLE"),
                getIntent().getStringExtra("appCode"));
    }
}
