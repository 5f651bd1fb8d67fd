/*
 * List-backed base for ListView-style adapters, with subclasses supplying getView. Each mutator
 * changes the backing list and then calls notifyDataSetChanged so the attached view redraws.
 */
package com.solvimex.emoa.base.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.solvimex.emoa.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items = new ArrayList<>();

    public ObjectListAdapter(Context context) {
        this.context = context;
    }

    public ObjectListAdapter(Context context, List<T> list) {
        this.context = context;
        // The given list is used directly, so it must be mutable for add, remove and clear to
        // work.
        this.items = list;
    }

    public void addAll(List<T> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T t) {
        this.items.add(t);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public Context getContext() {
        return this.context;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Returns the same live list as getItems.
     */
    public List<T> getDataList() {
        return this.items;
    }

    /**
     * Removes only the first element equal to t, if there is one.
     */
    public void remove(T t) {
        this.items.remove(t);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (ListUtils.isEmpty(this.items)) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public T getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return (long) i;
    }

    public void replaceAll(List<T> list) {
        // Passing the list returned by getItems empties the adapter, because clear runs before
        // addAll.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
