/*
 * Extends ResultCallback with paging calls: read the current page, store total, page and page
 * size, and toggle the refresh indicator.
 */
package com.solvimex.emoa.base.common.fragment;

import bridge.callback.ResultCallback;

public interface PagingView<T> extends ResultCallback<T> {


    long getPage();

    void setPageInfo(long total, long page, long pageSize);

    void setRefreshing(boolean refreshing);

}
