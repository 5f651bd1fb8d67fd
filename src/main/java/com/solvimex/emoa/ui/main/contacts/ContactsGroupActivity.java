package com.solvimex.emoa.ui.main.contacts;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 通讯录群组activity
 */

public class ContactsGroupActivity extends SingleFragmentActivity {

    private ContactsPresenter presenter;

    @Override
    protected void initPresenter() {
        // The fragment from createFragment must be castable to ContactsView, or this throws
        // ClassCastException.
        presenter = new ContactsGroupPresenter((ContactsView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        // TYPE defaults to 2 when the launching intent does not set it.
        return ContactsGroupFragment.newInstance(this.getIntent().getIntExtra("TYPE", 2));
    }


}
