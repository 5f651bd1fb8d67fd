/*
 * Creates a web fragment with its navigation bar hidden that loads the signed-in user's H5 index
 * address.
 */
package com.solvimex.emoa.ui.main.affair;

import android.os.Bundle;

import com.solvimex.emoa.base.common.fragment.BaseWebFragment;
import com.solvimex.emoa.base.config.AppConfig;

public class AffairFragment extends BaseWebFragment {

    public static AffairFragment newInstance() {
        Bundle args = new Bundle();
        AffairFragment fragment = new AffairFragment();
        fragment.showNavBar = false;
        // The address is read from AppConfig.userInfo once, when newInstance runs, and stored
        // under the key H5_URL.
        args.putString("H5_URL", AppConfig.userInfo.getH5indexUrl());
        fragment.setArguments(args);
        return fragment;
    }

}
