/*
 * Opens a person-picker screen. The TYPE and MsgContent extras set by either factory method are
 * handed to a ContactsPersonListFragment, and initData attaches a ContactsPresenter2 to that
 * fragment as its ContactsView. createIntent sends an empty MsgContent, while
 * createIntentWithMessage passes the caller's through.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.ui.main.contacts.ContactsPersonListFragment;
import com.solvimex.emoa.ui.main.contacts.ContactsPresenter;
import com.solvimex.emoa.ui.main.contacts.ContactsView;
import com.solvimex.emoa.ui.main.contacts.ContactsPresenter2;
import com.solvimex.emoa.xmpp.MsgContent;

public class ChatPersonActivity extends SingleFragmentActivity {

    private ContactsPresenter presenter;

    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ChatPersonActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("msgContent", new MsgContent());

        return intent;
    }

    public static Intent createIntentWithMessage(Context context, int type, MsgContent msgContent) {
        Intent intent = new Intent();
        intent.setClass(context, ChatPersonActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("msgContent", msgContent);
        return intent;
    }

    @Override
    protected void initData() {
        // The cast requires the hosted fragment to implement ContactsView; otherwise a
        // ClassCastException is thrown here.
        presenter = new ContactsPresenter2((ContactsView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("人员选择");
        // TYPE falls back to 0 when the launching intent did not set it.
        return ContactsPersonListFragment.newInstance(getIntent().getIntExtra("TYPE", 0),
                (MsgContent) getIntent().getSerializableExtra("msgContent"));
    }
}
