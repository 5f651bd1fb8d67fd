/*
 * Swipe-state helper for a RecyclerView adapter; all tracking comes from the base class, and the
 * adapter is also kept in its own field.
 */
package com.daimajia.swipe.adapter;

import android.support.v7.widget.RecyclerView;

public class RecyclerSwipeAdapterHelper extends BaseSwipeAdapterHelper {

    protected RecyclerView.Adapter recyclerViewAdapter;

    public RecyclerSwipeAdapterHelper(RecyclerView.Adapter recyclerViewAdapter){
        super(recyclerViewAdapter);
        this.recyclerViewAdapter = recyclerViewAdapter;
    }
}
