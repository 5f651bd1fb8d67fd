/*
 * Opens a web page in a WebFragment built from the H5_URL extra, with the toolbar hidden and empty
 * title and appCode arguments. onKeyDown lets the fragment consume keys through onBackKey before
 * falling back to the activity.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public class VerticalWebActivity extends WebActivity {
    public static Intent newIntent(Context context, String html) {
        Intent intent = new Intent();
        intent.setClass(context, VerticalWebActivity.class);
        intent.putExtra("H5_URL", html);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other fragment type goes straight to the default key handling.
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
