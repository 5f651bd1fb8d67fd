/*
 * Hosts GroupCreateFragment on the single-fragment base screen under the title 发起群聊. newIntent
 * returns the explicit intent that opens it.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class GroupCreateActivity extends SingleFragmentActivity {

  public static Intent newIntent(Context context) {
    Intent i = new Intent();
    i.setClass(context, GroupCreateActivity.class);
    return i;
  }

  @Override protected Fragment createFragment() {
  setTitleHtml("发起群聊");

    return GroupCreateFragment.newInstance();
  }

  /**
   * Nothing to load here; the fragment sets itself up.
   */
  @Override protected void initData() {

  }
}
