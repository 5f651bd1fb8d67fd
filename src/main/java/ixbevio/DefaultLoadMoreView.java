/*
 * Gives LoadMoreView the stock load-more layout and its loading, failed and end view ids. Android
 * resource ids are nonzero, so canLoadMore here follows loadMoreEnabled.
 */
package ixbevio;

import com.evledex.asrsdk.R;


public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public final int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected final int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected final int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected final int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
