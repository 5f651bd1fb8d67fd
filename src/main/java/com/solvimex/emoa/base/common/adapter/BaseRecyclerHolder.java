/*
 * Row holder for BaseRecyclerAdapter, built only through the create factory because the
 * constructor is private. It keeps the context and a sparse array with an initial capacity of
 * eight views.
 */
package com.solvimex.emoa.base.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;

    private BaseRecyclerHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.views = new SparseArray<>(8);
    }

    public static BaseRecyclerHolder create(Context context, View view) {
        BaseRecyclerHolder baseRecyclerHolder = new BaseRecyclerHolder(context, view);
        return baseRecyclerHolder;
    }
}
