/*
 * A company-picker screen. createIntent packs the current company and an optional list of org
 * names into extras, and createFragment reads them back to build the list fragment.
 */
package com.solvimex.emoa.ui.setting.syslist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 单位选择
 */
public class SysListActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context, String company, List<String> orgs) {
        Intent intent = new Intent();
        intent.putExtra("company", company);
        // The cast requires a serializable List implementation, such as ArrayList.
        intent.putExtra("orgs", (Serializable) orgs);
        intent.setClass(context, SysListActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("选择单位");
        // A missing orgs extra arrives as null, which makes the fragment fetch the names from the
        // server.
        return SysListFragment.newInstance(getIntent().getStringExtra("company"), (List<String>) getIntent().getSerializableExtra("orgs"));
    }

    @Override
    protected void initData() {

    }
}
