/*
 * Extends the library refresh layout so each instance, whether built in code or from XML, gets a
 * CharRefreshHeaderView as its first child, full width and as tall as its content.
 */
package com.solvimex.emoa.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MySmartRefreshLayout extends SmartRefreshLayout {

    public MySmartRefreshLayout(Context context) {
        this(context, null);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerView = new CharRefreshHeaderView(context);
        headerView.setLayoutParams(params);
        addView(headerView, 0);
    }

    /**
     * Set in the two-argument constructor, which the one-argument constructor also reaches.
     */
    CharRefreshHeaderView headerView;
}
