package ixbevio;

import com.evledex.asrsdk.IdRes2;
import com.evledex.asrsdk.LayoutRes2;

/**
 * Supplies a non-zero end view id, so canLoadMore follows loadMoreEnabled.
 */
public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public final int getLayoutId() {
        return LayoutRes2.brvah_quick_view_load_more;
    }

    @Override
    protected final int getLoadingViewId() {
        return IdRes2.load_more_loading_view;
    }

    @Override
    protected final int getLoadFailViewId() {
        return IdRes2.load_more_load_fail_view;
    }

    @Override
    protected final int getLoadEndViewId() {
        return IdRes2.load_more_load_end_view;
    }
}
