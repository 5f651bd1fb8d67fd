/*
 * Web fragment built on BaseWebFragment whose arguments carry the page URL, title and app code
 * under the keys H5_URL, TITLE and appCode.
 */
package com.solvimex.emoa.ui.web;

import android.os.Bundle;

import com.solvimex.emoa.base.common.fragment.BaseWebFragment;

public class WebFragment extends BaseWebFragment {

    public static WebFragment newInstance(String url, String title, String code) {
        Bundle params = new Bundle();
        WebFragment H5Fragment = new WebFragment();
        params.putString("H5_URL", url);
        params.putString("TITLE", title);
        params.putString("appCode", code);
        H5Fragment.setArguments(params);
        return H5Fragment;
    }
}
