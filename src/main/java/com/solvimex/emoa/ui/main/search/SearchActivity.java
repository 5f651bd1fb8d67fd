/*
 * Hosts the search screen as a single fragment: start() packs the given app list into the launch
 * intent under the "allApps" key, and createFragment() hides the toolbar, turns off the up button
 * and passes that same list to a new SearchFragment.
 */
package com.solvimex.emoa.ui.main.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;
import com.solvimex.emoa.ui.main.webApps.WebAppsBean;

import java.util.ArrayList;

public class SearchActivity extends SingleFragmentActivity {

    public static void start(Context context, ArrayList<WebAppsBean> allApps) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putParcelableArrayListExtra("allApps", allApps);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setToolbarVisibility(View.GONE);
        setHomeAsUpEnabled(false);
        // The key read here must match the one written in start().
        return SearchFragment.newInstance(getIntent().getParcelableArrayListExtra("allApps"));
    }
}
