/*
 * Hosts a ContactsOrgListFragment for a single organisation. The org id and title travel as intent
 * extras, which createFragment reads to set the title and build the fragment. initData wires a
 * ContactsPresenter2 to that fragment through its ContactsView interface.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ContactsOrgListActivity extends SingleFragmentActivity {

    private ContactsPresenter presenter;

    public static Intent newIntent(Context context, String orgId, String orgName) {
        Intent intent = new Intent();
        intent.setClass(context, ContactsOrgListActivity.class);
        intent.putExtra("OrgId", orgId);
        intent.putExtra("TITLE", orgName);
        return intent;
    }

    @Override
    protected void initData() {
        // The cast works because createFragment returns a ContactsOrgListFragment, which
        // implements ContactsView.
        presenter = new ContactsPresenter2((ContactsView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml(getIntent().getStringExtra("TITLE"));
        return ContactsOrgListFragment.newInstance(getIntent().getStringExtra("OrgId"));
    }
}
