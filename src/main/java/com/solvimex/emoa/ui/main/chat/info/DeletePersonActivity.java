/*
 * Opens a single-fragment screen for choosing group members to remove. newIntent packs the room
 * jid and the member list as extras under "JID" and "USERS". createFragment reads them back under
 * the same keys and hands them to DeletePersonFragment.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.data.entity.User;

import java.io.Serializable;
import java.util.List;

public class DeletePersonActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, String jid, List<User> users) {
        Intent intent = new Intent();
        intent.setClass(context, DeletePersonActivity.class);
        intent.putExtra("JID", jid);
        // The list is cast to Serializable, so the List the caller passes must itself be
        // serializable.
        intent.putExtra("USERS", (Serializable) users);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("移除成员");
        // These keys must match the ones written in newIntent, or the fragment receives nulls.
        return DeletePersonFragment.newInstance(getIntent().getStringExtra("JID"), (List<User>) getIntent().getSerializableExtra("USERS"));
    }

    @Override
    protected void initData() {}
}
