/*
 * Hosts the chat-detail screen for one member of a group chat. createIntent puts the message id,
 * the name and the User into the extras, and createFragment reads them back under the same keys to
 * build ChatFindMessageGroupDetailFragment.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.entity.User;

public class ChatFindMessageGroupDetailActivity extends SingleFragmentActivity {
    public static Intent createIntent(Context context, String msgId,  String name,User u) {
        Intent i = new Intent();
        i.setClass(context, ChatFindMessageGroupDetailActivity.class);
        i.putExtra("MSG_ID", msgId);
        i.putExtra("NAME", name);
        // The User is stored as a serializable extra and cast back to User when createFragment
        // reads it.
        i.putExtra("user", u);
        return i;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("聊天详情");
        return ChatFindMessageGroupDetailFragment.newInstance(getIntent().getStringExtra("MSG_ID"), getIntent().getStringExtra("NAME"),(User)getIntent().getSerializableExtra("user"));
    }
}
