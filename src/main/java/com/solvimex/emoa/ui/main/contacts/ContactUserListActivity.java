/*
 * Hosts a fragment that lists the users of one contact group. newIntent stores the group under
 * "org" and the userId argument under "TITLE"; createFragment sets that text as an HTML title and
 * builds ContactUserListFragment from the group. initData wraps the hosted fragment in a
 * ContactsPresenter2.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.entity.ContactsGroup;

public class ContactUserListActivity extends SingleFragmentActivity {

    private ContactsPresenter presenter;

    public static Intent newIntent(Context context, ContactsGroup group, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, ContactUserListActivity.class);
        intent.putExtra("org", group);
        // The userId argument is stored as the title extra, which createFragment shows as the
        // screen title.
        intent.putExtra("TITLE", userId);
        return intent;
    }


    @Override
    protected void initData() {
        // The cast requires the hosted fragment to implement ContactsView; the presenter is kept
        // only in this field.
        presenter = new ContactsPresenter2((ContactsView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml(getIntent().getStringExtra("TITLE"));
        // The group comes back through getSerializableExtra, so ContactsGroup has to be
        // Serializable for this cast to work.
        return ContactUserListFragment.newInstance((ContactsGroup) getIntent().getSerializableExtra("org"));
    }
}
