/*
 * Builds an explicit intent for the transfer list. When the base activity asks for its fragment,
 * it sets the title and supplies a new DownloadListFragment, which does the listing.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * Screen that lists transfers. It takes no extras, so initData is empty.
 */
public class DownloadListActivity extends SingleFragmentActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadListActivity.class);
        return intent;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Fragment createFragment() {
        this.setTitleHtml("传输列表");
        return DownloadListFragment.newInstance();
    }
}
