/*
 * Hosts the recommendation fragment in a single-fragment screen, passing the string given to
 * newIntent on to the fragment under the "content" key.
 */
package com.solvimex.emoa.ui.setting.system;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class AppRecommendationActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, String ur) {
        Intent i = new Intent(context, AppRecommendationActivity.class);
        i.putExtra("content", ur);
        return i;
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("应用推荐");
        // The key read here must match the one newIntent writes, or the fragment gets a null
        // string to encode.
        return AppRecommendationFragment.newInstance(getIntent().getStringExtra("content"));
    }

    @Override
    protected void initData() {

    }
}
