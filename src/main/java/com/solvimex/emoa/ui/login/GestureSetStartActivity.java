/*
 * Shows the gesture password entry screen with GestureSetStartFragment as its content. A title-bar
 * action labelled "设置手势" starts GestureSetActivity. That setup activity finishes itself from its
 * success dialog after a pattern is saved.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class GestureSetStartActivity extends SingleFragmentActivity {
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GestureSetStartActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("手势密码");
        // The action text is drawn in "#ffffff", and each click starts a new GestureSetActivity.
        setRightText(true, "设置手势", "#ffffff", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(GestureSetActivity.createIntent(GestureSetStartActivity.this));
            }
        });
        return GestureSetStartFragment.newInstance();
    }

    @Override
    protected void initData() {

    }
}
