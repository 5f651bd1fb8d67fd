/*
 * Hosts the portrait change screen. It passes the intent's PATH extra to PortraitSettingFragment
 * and lets that fragment decide every key press.
 */
package com.solvimex.emoa.ui.setting.portrait;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class PortraitSettingActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While that fragment is present, its answer is returned as is, so keys it does not
        // consume never reach super.
        if (getFragment() instanceof PortraitSettingFragment) {
            return ((PortraitSettingFragment) getFragment()).handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("头像修改");
        return PortraitSettingFragment.newInstance(getIntent().getStringExtra("PATH"));
    }
}
