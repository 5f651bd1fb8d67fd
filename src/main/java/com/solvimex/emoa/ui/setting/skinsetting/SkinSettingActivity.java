/*
 * Hosts the skin picker as the screen's single fragment and sets the title before that fragment is
 * built.
 */
package com.solvimex.emoa.ui.setting.skinsetting;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class SkinSettingActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        setTitleHtml(" 皮肤设置");
        return SkinSettingFragment.newInstance();
    }

    @Override
    protected void initData() {

    }

}
