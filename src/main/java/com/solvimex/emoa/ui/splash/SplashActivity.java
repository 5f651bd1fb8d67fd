/*
 * Hosts the splash screen as the only fragment of a SingleFragmentActivity: it hides the toolbar,
 * then returns a new SplashFragment, and it reads no extras, so initData has nothing to do.
 */
package com.solvimex.emoa.ui.splash;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

public class SplashActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setToolbarVisibility(View.GONE);
        return SplashFragment.newInstance();
    }
}
