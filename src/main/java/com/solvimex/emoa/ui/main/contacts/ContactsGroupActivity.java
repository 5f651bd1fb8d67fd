package com.solvimex.emoa.ui.main.contacts;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 通讯录群组activity
 */

public class ContactsGroupActivity extends SingleFragmentActivity {

    private GroupFetchPresenter presenter;

    @Override
    protected void initData() {
        // The fragment from createFragment must be castable to GroupFetchView, or this throws
        // ClassCastException. The presenter hands itself to the fragment, which then keeps it.
        presenter = new GroupFetchPresenterImpl((GroupFetchView) getFragment());
    }

    @Override
    protected Fragment createFragment() {
        // TYPE defaults to 2 when the launching intent does not set it.
        return ContactsGroupFragment.newInstance(this.getIntent().getIntExtra("TYPE", 2));
    }


}
