/*
 * Opens the group chat details screen. createIntent stores a jid and a name as the JID and NAME
 * extras, and createFragment reads them back to build a CrownDetailFragment under a fixed title.
 * Either value comes back as null if its extra was never put.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class CrownDetailActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, String jid, String name) {
        Intent intent = new Intent();
        intent.setClass(context, CrownDetailActivity.class);
        intent.putExtra("JID", jid);
        intent.putExtra("NAME", name);

        return intent;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("群聊资料");
        return CrownDetailFragment.newInstance(getIntent().getStringExtra("JID"), getIntent().getStringExtra("NAME"));
    }
}
