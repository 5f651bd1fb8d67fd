// Stand-in for daimajia AndroidSwipeLayout (not served by Maven Central): a list adapter whose items
// hold a SwipeLayout, kept open or closed per position by the project's ListSwipeAdapterHelper.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapter.ListSwipeAdapterHelper;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {
    protected ListSwipeAdapterHelper mItemManger = new ListSwipeAdapterHelper(this);

    /** Creates the item view; called only when there is no view to reuse. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Fills the item view for the position. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            mItemManger.attachListeners(view, position);
        } else {
            mItemManger.updateItem(view, position);
        }
        fillValues(position, view);
        return view;
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }
}
