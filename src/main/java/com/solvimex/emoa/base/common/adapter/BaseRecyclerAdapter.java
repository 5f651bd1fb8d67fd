/*
 * Generic RecyclerView adapter that inflates one fixed layout per row and leaves filling it to
 * convert. Click and long-click listeners are attached on every bind, but they resolve the row's
 * position only at click time through the RecyclerView captured in onAttachedToRecyclerView. As a
 * result they report the current position after inserts or moves, and they do nothing while the
 * adapter is detached.
 */
package com.solvimex.emoa.base.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvimex.emoa.zjyd.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private Context context;
    private List<T> items;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int layoutId;
    private RecyclerView recyclerView;
    private boolean selectable;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show after a notify call.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int i);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View view, int i);
    }

    /**
     * Fills one row. The item is null when the position is at or past the end of the list.
     */
    public abstract void convert(BaseRecyclerHolder baseRecyclerHolder, T t, int i, boolean selectable);

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseRecyclerHolder, int i) {
        // Rows get the gray background only if a click listener is set at bind time; setting one
        // later affects only rows bound afterwards.
        if (this.itemClickListener != null) {
            baseRecyclerHolder.itemView.setBackgroundResource(R.color.gray);
        }
        baseRecyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseRecyclerAdapter.this.itemClickListener != null && view != null && BaseRecyclerAdapter.this.recyclerView != null) {
                    int childAdapterPosition = BaseRecyclerAdapter.this.recyclerView.getChildAdapterPosition(view);
                    BaseRecyclerAdapter.this.itemClickListener.onItemClick(BaseRecyclerAdapter.this.recyclerView, view, childAdapterPosition);
                }
            }
        });
        baseRecyclerHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (BaseRecyclerAdapter.this.itemLongClickListener == null || view == null || BaseRecyclerAdapter.this.recyclerView == null) {
                    return false;
                }
                // Returns false when nothing handles the long press, so the view treats it as not
                // consumed.
                return BaseRecyclerAdapter.this.itemLongClickListener.onItemLongClick(BaseRecyclerAdapter.this.recyclerView, view, BaseRecyclerAdapter.this.recyclerView.getChildAdapterPosition(view));
            }
        });
        if (i < this.items.size()) {
            convert(baseRecyclerHolder, this.items.get(i), i, this.selectable);
        } else {
            convert(baseRecyclerHolder, null, i, this.selectable);
        }
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still gives the row correct layout params.
        View inflate = this.inflater.inflate(this.layoutId, viewGroup, false);
        BaseRecyclerHolder baseRecyclerHolder = BaseRecyclerHolder.create(this.context, inflate);
        return baseRecyclerHolder;
    }

    @Override
    public int getItemCount() {
        List<T> list = this.items;
        // A null list counts as empty, so no rows are bound.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        this.recyclerView = recyclerView2;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView2) {
        super.onDetachedFromRecyclerView(recyclerView2);
        this.recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }
}
