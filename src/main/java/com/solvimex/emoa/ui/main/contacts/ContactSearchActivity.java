/*
 * Hosts the contact search screen as a single fragment with the toolbar hidden and no up button.
 * newIntent builds the explicit intent that opens it, createFragment returns a new
 * ContactSearchFragment from its factory, and initData does nothing.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class ContactSearchActivity extends SingleFragmentActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactSearchActivity.class);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        //不需要toolbar
        setToolbarVisibility(View.GONE);
        setHomeAsUpEnabled(false);

        ContactSearchFragment fragment = new ContactSearchFragment();
        return ContactSearchFragment.newInstance();
    }
}
