/*
 * Hosts the map fragment for picking an address. It titles the screen and passes the caller's
 * "locationType" extra into BaiduMapLBSFragment.newInstance; initData does nothing.
 */
package com.solvimex.emoa.widget.lbs;

import android.support.v4.app.Fragment;

import com.solvimex.emoa.base.common.activity.SingleFragmentActivity;

/**
 * 百度地图选取地址：结果（address、longitude、latitude）由BaiduMapLBSFragment返回
 */
public class BaiduMapLBSActivity extends SingleFragmentActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Fragment createFragment() {
        setTitleHtml("选择地址");
        return BaiduMapLBSFragment.newInstance(getIntent().getStringExtra("locationType"));
    }
}
