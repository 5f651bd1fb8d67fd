/*
 * Hosts the member-search screen for one chat: createIntent puts a message id and a name into the
 * extras under "MSG_ID" and "NAME", and createFragment reads the same keys back to build
 * ChatFindMessageGroupFragment after setting the page title.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ChatFindMessageGroupActivity extends SingleFragmentActivity {
    /**
     * The extra keys here must match the ones read in createFragment, or the fragment receives
     * null for both values.
     */
    public static Intent createIntent(Context context, String msgId,String name) {
        Intent i = new Intent();
        i.setClass(context, ChatFindMessageGroupActivity.class);
        i.putExtra("MSG_ID", msgId);
        i.putExtra("NAME", name);
        return i;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("按成员查找");
        return ChatFindMessageGroupFragment.newInstance(getIntent().getStringExtra("MSG_ID"),getIntent().getStringExtra("NAME"));
    }
}
