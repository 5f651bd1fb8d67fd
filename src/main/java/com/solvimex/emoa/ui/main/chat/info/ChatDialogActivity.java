/*
 * Opens a chat conversation screen. The jid, name, group flag, message id, a type and a MsgContent
 * are packed into intent extras, then unpacked in createFragment to build a ChatDialogFragment
 * titled with the name. createIntent is the plain form: it fixes type to 0 and sends an empty
 * MsgContent. createIntentWithMessage passes both values through from the caller.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.xmpp.MsgContent;

public class ChatDialogActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, String jid, String name, boolean isCrowd, Long messageId) {
        Intent intent = new Intent();
        intent.setClass(context, ChatDialogActivity.class);
        intent.putExtra("JID", jid);
        intent.putExtra("NAME", name);
        intent.putExtra("IS_CROWD", isCrowd);
        intent.putExtra("MESSAGE_ID", messageId);
        intent.putExtra("type", 0);
        // An empty MsgContent is sent rather than none, so createFragment finds an object under
        // this key instead of null.
        intent.putExtra("msgContent", new MsgContent());

        return intent;
    }

    public static Intent createIntentWithMessage(Context context, String jid, String name, boolean isCrowd, Long messageId, int type, MsgContent msgContent) {
        Intent intent = new Intent();
        intent.setClass(context, ChatDialogActivity.class);
        intent.putExtra("JID", jid);
        intent.putExtra("NAME", name);
        intent.putExtra("IS_CROWD", isCrowd);
        intent.putExtra("MESSAGE_ID", messageId);
        intent.putExtra("type", type);
        intent.putExtra("msgContent", msgContent);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {

        setTitleHtml(getIntent().getStringExtra("NAME"));

        // Each key read here is written by both factory methods. If an extra is absent, IS_CROWD
        // falls back to false, MESSAGE_ID and type fall back to 0, and msgContent comes through as
        // null.
        return ChatDialogFragment.newInstance(getIntent().getStringExtra("JID"),
                getIntent().getStringExtra("NAME"),
                getIntent().getBooleanExtra("IS_CROWD", false),
                getIntent().getLongExtra("MESSAGE_ID", 0),
                getIntent().getIntExtra("type", 0),
                (MsgContent) getIntent().getSerializableExtra("msgContent"));
    }
}
