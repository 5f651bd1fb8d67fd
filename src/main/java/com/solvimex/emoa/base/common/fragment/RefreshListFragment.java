/*
 * Base for list screens with pull-to-refresh and load-more. onCreateView inflates the shared
 * refresh layout, gets the subclass's ListCallback, links pull-to-refresh to callback.refresh, and
 * places the subclass content layout inside the refresh layout. The subclass then calls
 * attachListView, which installs PageScrollListener and a footer. When scrolling stops at the end
 * of the list and setPageInfo shows more records, the listener calls callback.loadMore; otherwise
 * the footer shows a no-more message and hides. page, total and pageSize change only through
 * setPageInfo.
 */
package com.solvimex.emoa.base.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.emoa.widget.ScrollChildSwipeRefreshLayout;
import com.solvimex.emoa.zjyd.R;

/**
 * 带下拉刷新和分页加载的列表Fragment基类
 */
public abstract class RefreshListFragment extends BaseFragment {
    private ScrollChildSwipeRefreshLayout refreshLayout;

    private ListView listView;

    private View footerView = null;

    /**
     * Written by onScroll and read by onScrollStateChanged. visibleCount holds one past the index
     * of the last visible row, not a count.
     */
    private int firstVisible;

    private int visibleCount;

    private int totalItems;

    private ListCallback callback;

    /**
     * 页数
     */
    private long page = 1;

    /**
     * 记录数
     */
    private long total = 0;

    /**
     * 每页记录数
     */
    private long pageSize = 15;

    /**
     * Wraps footerView so the footer can be centered and added to the list.
     */
    LinearLayout footerContainer;

    /**
     * The footer's original text, saved so it can be restored after showNoMoreData replaces it.
     */
    private CharSequence loadingTip;

    public long getPage() {
        return page;
    }

    /**
     * 设置分页
     */
    public void setPageInfo(long total, long page, long pageSize) {
        this.total = total;
        this.page = page;
        this.pageSize = pageSize;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getTotal() {
        return total;
    }

    public interface ListCallback {

        void refresh();

        void loadMore();

    }

    protected abstract int getContentLayoutId();

    public abstract ListCallback createCallback();

    protected void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // callback is never null here, because onCreateView calls createCallback before
                // initRefreshLayout.
                callback.refresh();
            }
        });
    }

    /**
     * Needs onCreateView to have run, since refreshLayout is used first. A null list is still
     * passed to setScrollUpChild before the early return.
     */
    public void attachListView(ListView listView) {
        this.listView = listView;
        refreshLayout.setScrollUpChild(this.listView);
        if (this.listView == null) {
            return;
        }
        this.listView.setOnScrollListener(new PageScrollListener());
        // The footer is built only once, and every later call reuses the same container.
        if (footerView == null) {
            footerContainer = new LinearLayout(getContext());
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_listview_common, null);
            loadingTip = ((TextView) footerView.findViewById(R.id.tv_loading_tip)).getText();
            footerContainer.addView(footerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerContainer.setGravity(Gravity.CENTER);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        this.listView.addFooterView(footerContainer);
    }

    protected void showNoMoreData() {
        if (footerView != null) {
            TextView loadingTv = (TextView) footerView.findViewById(R.id.tv_loading_tip);
            loadingTv.setText("没有更多了");

            // The message stays visible for 200 ms before the footer is hidden. The Handler uses
            // the calling thread's Looper, so this must be called on a thread that has one.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            footerView.setVisibility(View.GONE);
                        }
                    }, 200);
        }
    }


    /**
     * The layout is changed only when the requested state differs from the current one.
     */
    public final void setRefreshing(final boolean refreshing) {
        if (!refreshing && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (refreshing && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_refresh_common, container, false);
        refreshLayout = (ScrollChildSwipeRefreshLayout) layout.findViewById(R.id.ly_refresh_common);
        // Must come before initRefreshLayout, whose refresh listener calls the callback.
        callback = createCallback();
        initRefreshLayout();
        // Inflated with refreshLayout as parent only for layout params, then added explicitly.
        View child = inflater.inflate(getContentLayoutId(), refreshLayout, false);
        refreshLayout.addView(child);
        return layout;
    }

    public class PageScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            firstVisible = firstVisibleItem;
            // Example: firstVisibleItem 5 and 10 visible rows give 15, which equals a total of 15,
            // so the end is on screen.
            visibleCount = visibleItemCount + firstVisibleItem;
            totalItems = totalItemCount;
            if (footerView != null) {
                // When every item fits on screen (counts include the footer), the footer is
                // hidden.
                if (visibleItemCount == totalItemCount) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // firstVisible != 0 keeps a list whose first row is still visible from loading
                // more.
                if (firstVisible != 0 && visibleCount == totalItems) {
                    // Zero page, size or total counts as unknown and loads more. Example: page 2,
                    // size 15 and total 40 give 30 < 40, so loadMore runs. At page 3, 45 >= 40, so
                    // showNoMoreData runs.
                    if (getPage() == 0
                            || getPageSize() == 0
                            || getTotal() == 0
                            || (getPage() * getPageSize() < getTotal())) {
                        if (footerView != null) {
                            ((TextView) footerView.findViewById(R.id.tv_loading_tip)).setText(loadingTip);
                        }
                        // The loading text is restored first, and the return skips the no-more
                        // message.
                        callback.loadMore();
                        return;
                    }
                    //没有更多数据了
                    showNoMoreData();
                }
            }
        }
    }
}
