/*
 * Hosts the group chat picker on the single-fragment base screen. It shows ChooseGroupFragment
 * under a title and adds a right-hand header action that opens the group creation screen.
 * newIntent returns the explicit intent that starts this activity.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ChooseGroupActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context) {
        Intent i = new Intent();
        i.setClass(context, ChooseGroupActivity.class);
        return i;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("选择群聊");
        // The creation screen is started without asking for a result, so nothing here reacts when
        // it closes.
        setRightText(true, "新建群组", "#ffffff", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ChooseGroupActivity.this;
                activity.startActivity(GroupCreateActivity.newIntent(activity));
            }
        });
        return ChooseGroupFragment.newInstance();
    }

    /**
     * Nothing to prepare here; the fragment loads its own list.
     */
    @Override
    protected void initData() {

    }
}
