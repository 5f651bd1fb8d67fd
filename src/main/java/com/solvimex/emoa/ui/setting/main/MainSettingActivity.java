/*
 * Hosts the default home page setting screen: createFragment sets the window title and supplies a
 * fresh MainSettingFragment, and initData adds nothing.
 */
package com.solvimex.emoa.ui.setting.main;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class MainSettingActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml(" 默认主页设置");
        return MainSettingFragment.newInstance();
    }

}
