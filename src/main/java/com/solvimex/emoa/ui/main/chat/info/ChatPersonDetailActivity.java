/*
 * Hosts ChatPersonDetailFragment under a fixed title, passing it the MSG_ID string extra from the
 * launching intent, or null when that extra is absent.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ChatPersonDetailActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("详细资料");
        return ChatPersonDetailFragment.newInstance(getIntent().getStringExtra("MSG_ID"));
    }
}
