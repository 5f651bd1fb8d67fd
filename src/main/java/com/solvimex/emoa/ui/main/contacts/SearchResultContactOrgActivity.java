/*
 * Hosts a single SearchResultContactOrgFragment for searching departments and passes it the
 * keyword the activity was started with.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class SearchResultContactOrgActivity extends SingleFragmentActivity {

    /**
     * The keyword travels as the "keyWord" extra, which createFragment reads back.
     */
    public static Intent newIntent(Context context, String keyWord) {
        Intent intent = new Intent();
        intent.putExtra("keyWord", keyWord);
        intent.setClass(context, SearchResultContactOrgActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        this.setTitleHtml("\u90e8\u95e8\u641c\u7d22");
        new SearchResultContactOrgFragment();
        // The keyword moves from the intent extra into the fragment's arguments, so the fragment
        // can still read it after being recreated.
        return SearchResultContactOrgFragment.newInstance(this.getIntent().getStringExtra("keyWord"));
    }
}
