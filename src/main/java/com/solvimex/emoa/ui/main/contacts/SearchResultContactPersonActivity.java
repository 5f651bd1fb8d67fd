/*
 * Hosts a single SearchResultContactPersonFragment for searching people and hands it the keyword
 * from the starting intent.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class SearchResultContactPersonActivity extends SingleFragmentActivity {

    /**
     * Puts the keyword in the "keyWord" extra, which createFragment reads when it builds the
     * fragment.
     */
    public static Intent newIntent(Context context, String keyWord) {
        Intent intent = new Intent();
        intent.putExtra("keyWord", keyWord);
        intent.setClass(context, SearchResultContactPersonActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        this.setTitleHtml("\u4e2a\u4eba\u641c\u7d22");
        new SearchResultContactPersonFragment();
        // Passes the keyword to the fragment's newInstance instead of keeping it in the activity.
        return SearchResultContactPersonFragment.newInstance(this.getIntent().getStringExtra("keyWord"));
    }
}
