/*
 * Hosts NoGroupFragment in a single-fragment screen under a fixed title. createIntent builds the
 * explicit intent that opens this screen and carries no extras, so the fragment needs no
 * arguments.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class NoGroupActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NoGroupActivity.class);
        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("发起群聊");
        return NoGroupFragment.newInstance();
    }
}
