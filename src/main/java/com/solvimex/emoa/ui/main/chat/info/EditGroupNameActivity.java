/*
 * Hosts EditGroupNameFragment to rename a group chat, passing the JID and NAME extras set by
 * newIntent to the fragment.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class EditGroupNameActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        setTitleHtml("修改群名");
        String jid=getIntent().getStringExtra("JID");
        String name=getIntent().getStringExtra("NAME");
        return EditGroupNameFragment.newInstance(jid,name);
    }

    @Override
    protected void initData() {

    }


    /**
     * The "JID" and "NAME" keys must match the ones createFragment reads.
     */
    public static Intent newIntent(Context getActivity,String jid,String name) {
        Intent i=new Intent();
        i.putExtra("JID",jid);
        i.putExtra("NAME",name);
        i.setClass(getActivity,EditGroupNameActivity.class);
        return i ;
    }
}
