/*
 * Provides a factory that prepares a web page fragment for the privacy policy.
 */
package com.solvimex.emoa.ui.login;

import android.os.Bundle;

import com.solvimex.emoa.base.common.fragment.BaseWebFragment;
import com.solvimex.emoa.ui.main.affair.AffairFragment;

/**
 * 隐私fragment
 */
public class PrivateFragment extends BaseWebFragment {

    /**
     * Returns an AffairFragment with its nav bar hidden and the policy page address passed under
     * the H5_URL argument key.
     */
    public static AffairFragment newInstance() {

        Bundle args = new Bundle();

        AffairFragment fragment = new AffairFragment();
        fragment.showNavBar = false;
        args.putString("H5_URL", "https://portal.example/oaxieyi.html");

        fragment.setArguments(args);
        return fragment;
    }


}
