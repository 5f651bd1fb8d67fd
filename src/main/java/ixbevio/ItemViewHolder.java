/*
 * RecyclerView holder that looks up each child view by id once and caches it in a SparseArray,
 * with chainable setters that all go through that cache. addOnClickListeners sends clicks on child
 * views to the owning adapter's child-click listener, or to its item-click listener if none is
 * set, with the position shifted past header rows. The adapter field must be set before any click
 * arrives, because the click handler reads it at that moment.
 */
package ixbevio;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * ViewHolder that caches its child views.
 */
@SuppressWarnings("unused")
public class ItemViewHolder extends RecyclerView.ViewHolder {

    BaseAdapter2 adapter;

    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> registeredIds = new LinkedHashSet<>();
    private final HashSet<Integer> childIds = new HashSet<>();

    public
    @Deprecated
    View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(@IdRes int id) {
        // A missing id stores null, so it is searched again on every call; the cast is unchecked,
        // so asking for the wrong T fails with ClassCastException at the caller.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public final ItemViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }

    public final ItemViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public final ItemViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE removes the view from layout, while setInvisible uses INVISIBLE, which keeps its
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final ItemViewHolder addOnClickListeners(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            clickIds.add(viewId);
            View view = findView(viewId);
            // An id with no matching view is still recorded in clickIds but gets no listener.
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The listener is picked at click time, so adapter listeners set after
                        // registration still apply.
                        BaseAdapter2.OnItemClickListener listener = adapter.onItemChildClickListener != null
                                ? adapter.onItemChildClickListener : adapter.onItemClickListener;
                        if (listener != null) {
                            int position = getAdapterPosition();
                            // No position exists while the item is being removed or awaits layout,
                            // so the click is dropped.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Converts to a data position, e.g. adapter position 3 with one header
                            // reports 2.
                            position -= adapter.getHeaderLayoutCount();
                            listener.onItemClick(adapter, v, position);
                        }
                    }
                });
            }
        }
        return this;
    }

    public final ItemViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public final ItemViewHolder setInvisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public final ItemViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        TextView textView = findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }
}
