/*
 * Base for a list footer that shows one of three views: loading, load failed or no more items.
 * Subclasses supply the layout and view ids, and applyState sets visibility on a holder from the
 * public state field. A load-end id of 0 means there is no end view. Its visibility is then never
 * set, and canLoadMore returns true; otherwise canLoadMore returns loadMoreEnabled.
 */
package ixbevio;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public abstract class LoadMoreView {
    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    private void setLoadingVisible(ItemViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(ItemViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(ItemViewHolder holder, boolean visible) {
        int id = getLoadEndViewId();
        if (id != 0) {
            holder.setVisible(id, visible);
        }
    }

    /**
     * Starts at STATE_COMPLETE. Callers set it and then call applyState for the change to show.
     */
    public int state = STATE_COMPLETE;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOAD_FAIL = 3;
    public static final int STATE_NO_MORE = 4;

    /**
     * Read by canLoadMore only when the subclass has an end view.
     */
    public boolean loadMoreEnabled = false;

    public final boolean canLoadMore() {
        if (this.getLoadEndViewId() == 0) {
            return true;
        } else {
            return this.loadMoreEnabled;
        }
    }

    /**
     * Shows at most one of the three views: STATE_LOAD_FAIL shows only the failed view, and
     * STATE_COMPLETE hides all three. A value outside 1–4 leaves the holder untouched.
     */
    public final void applyState(ItemViewHolder holder) {
        switch (state) {
            case STATE_COMPLETE: {
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
            }
            break;
            case STATE_LOADING: {
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
            }
            break;
            case STATE_LOAD_FAIL: {
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
            }
            break;
            case STATE_NO_MORE: {
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
            }
            break;
            default:
                break;
        }
    }

}
