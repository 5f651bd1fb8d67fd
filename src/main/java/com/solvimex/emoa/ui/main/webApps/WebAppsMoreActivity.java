/*
 * Hosts the app-center screen. newIntent packs the subscribed and unsubscribed app lists under
 * "sub_list" and "un_sub_list", and createFragment reads both back into a WebAppsMoreFragment with
 * the title "应用中心" (app center).
 */
package com.solvimex.emoa.ui.main.webApps;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

import java.util.ArrayList;

public class WebAppsMoreActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, ArrayList<WebAppsBean> subList,ArrayList<WebAppsBean> unSubList){
        Intent intent = new Intent(context,WebAppsMoreActivity.class);
        intent.putParcelableArrayListExtra("sub_list",subList);
        intent.putParcelableArrayListExtra("un_sub_list",unSubList);
        return intent;
    }


    @Override
    protected void initData() {

    }


    @Override
    public void onBackPressed() {
        // A back press always sets result code 100 before finishing, so the opener's
        // onActivityResult sees 100 after each back press.
        setResult(100);
        finish();
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("应用中心");
        return WebAppsMoreFragment.newInstance(getIntent().getParcelableArrayListExtra("sub_list"),getIntent().getParcelableArrayListExtra("un_sub_list"));
    }
}
