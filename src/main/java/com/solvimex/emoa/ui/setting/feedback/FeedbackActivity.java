/*
 * Hosts the feedback screen as a single-fragment activity that sets the page title and supplies a
 * new FeedbackFragment, with no data setup.
 */
package com.solvimex.emoa.ui.setting.feedback;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class FeedbackActivity extends SingleFragmentActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("意见反馈");

        return FeedbackFragment.newInstance();
    }
}
