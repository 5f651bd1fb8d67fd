/*
 * Hosts a single Me2Fragment in the shared single-fragment activity and sets the page title when
 * the fragment is created.
 */
package com.solvimex.emoa.ui.main.me;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class MeActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("我的");
        return new Me2Fragment();
    }
}
