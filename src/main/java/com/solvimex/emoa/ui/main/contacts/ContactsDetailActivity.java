/*
 * Hosts the detail screen for one contact. newIntent packs the user into the intent under "USER",
 * and createFragment reads it back under the same key, sets the screen title and builds the detail
 * fragment for that user.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.entity.ContactsUser;

public class ContactsDetailActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, ContactsUser user) {
        Intent intent = new Intent();
        intent.setClass(context, ContactsDetailActivity.class);
        intent.putExtra("USER", user);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        ContactsUser user = (ContactsUser) getIntent().getSerializableExtra("USER");
        setTitleHtml("个人详情");
        return ContactsDetailFragment.newInstance(user);
    }

    @Override
    protected void initData() {

    }
}
