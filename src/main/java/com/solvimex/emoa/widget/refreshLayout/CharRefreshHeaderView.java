/*
 * Supplies a pull-to-refresh header whose only visible part is a progress bar inflated from a
 * layout resource. The bar starts hidden and appears when the refresh layout reports a pull-down.
 * It stays visible through the states after that and is hidden again when the refresh finishes.
 */
package com.solvimex.emoa.widget.refreshLayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.solvimex.emoa.zjyd.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CharRefreshHeaderView extends InternalAbstract {

    public CharRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CharRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set in the three-argument constructor, which both other constructors reach, so it is
     * non-null in the callbacks.
     */
    ProgressBar progressBar;

    public CharRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_char_reflesh_head, this);
        progressBar = (ProgressBar) view.findViewById(R.id.gif_reflesh);
        progressBar.setVisibility(GONE);
    }

    /**
     * 主动写的状态分析
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the pull-down state changes visibility; every other state falls through, so the bar
        // keeps its current visibility.
        switch (newState) {
            case PullDownToRefresh:
                progressBar.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the bar before delegating, then reports 0 to the refresh layout in place of the
     * superclass's result.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        super.onFinish(refreshLayout, success);
        return 0;
    }
}
