/*
 * Hosts ContactsGroupPersonFragment for one group. newIntent packs the group list under "list" and
 * the chosen index under "position". createFragment reads both back, sets the screen title and
 * passes them to the fragment.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.entity.ContactsGroup;

import java.io.Serializable;
import java.util.List;

public class ContactsGroupPersonActivity extends SingleFragmentActivity {


    static public Intent newIntent(Context context, List<ContactsGroup> groups, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ContactsGroupPersonActivity.class);
        // The cast throws ClassCastException unless the list's class implements Serializable.
        intent.putExtra("list", (Serializable) groups);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("群组");
        return ContactsGroupPersonFragment.newInstance(
                (List<ContactsGroup>) getIntent().getSerializableExtra("list"),
                getIntent().getIntExtra("position", 0));
    }
}
