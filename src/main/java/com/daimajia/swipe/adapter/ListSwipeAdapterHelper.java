/*
 * Connects SwipeLayouts inside the item views of a BaseAdapter to the base class's open-state
 * tracking. attachListeners is meant for a newly created item view and updateItem for a view being
 * reused for another position.
 */
package com.daimajia.swipe.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public class ListSwipeAdapterHelper extends BaseSwipeAdapterHelper {

    protected BaseAdapter listAdapter;

    public ListSwipeAdapterHelper(BaseAdapter baseAdapter) {
        super(baseAdapter);
        this.listAdapter = baseAdapter;
    }

    /**
     * Each call adds new listeners and a new tag, keyed by the layout resource id, and throws
     * IllegalStateException when the view holds no SwipeLayout with that id.
     */
    public void attachListeners(View targetView, int position) {
        int resId = getSwipeLayoutId(position);
        PositionSwipeListener positionSwipeListener = new PositionSwipeListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) targetView.findViewById(resId);
        if (swipeLayout != null) {
            ModeSwipeListener modeSwipeListener = new ModeSwipeListener(position);
            swipeLayout.addSwipeListener(modeSwipeListener);
            swipeLayout.addOnLayoutListener(positionSwipeListener);
            swipeLayout.setTag(resId, new SwipeTag(position, modeSwipeListener, positionSwipeListener));
            swipeLayouts.add(swipeLayout);
        } else {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
    }

    /**
     * Needs attachListeners to have run on this view first, since it reads the SwipeTag stored
     * there and retargets both listeners to the new position.
     */
    public void updateItem(View targetView, int position) {
        int resId = getSwipeLayoutId(position);
        SwipeLayout swipeLayout = (SwipeLayout) targetView.findViewById(resId);
        if (swipeLayout != null) {
            SwipeTag tag = (SwipeTag) swipeLayout.getTag(resId);
            tag.swipeListener.setPosition(position);
            tag.positionListener.setPosition(position);
            tag.position = position;
        } else {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
    }


}
