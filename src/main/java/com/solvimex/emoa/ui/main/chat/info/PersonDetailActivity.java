/*
 * Hosts PersonDetailFragment under a chat-settings title, building it from the JID and NAME extras
 * of the launching intent.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class PersonDetailActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		setTitleHtml("聊天设置");
		String jid=getIntent().getStringExtra("JID");
		// The NAME extra, which holds the userName given to newIntent, is read into publicKey and
		// passed as the fragment's second argument.
		String publicKey=getIntent().getStringExtra("NAME");
		return PersonDetailFragment.newInstance(jid,publicKey);
	}

	/**
	 * jid is stored as "JID" and userName as "NAME"; createFragment reads them under those keys.
	 */
	public static Intent newIntent(Context context, String jid,String userName) {
		Intent intent=new Intent();
		intent.setClass(context, PersonDetailActivity.class);
		intent.putExtra("JID",jid);
		intent.putExtra("NAME",userName);
		return intent;
	}

	@Override
	protected void initData() {

	}
}
