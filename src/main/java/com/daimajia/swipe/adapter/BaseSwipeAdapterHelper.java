/*
 * Tracks which item positions of a list or recycler adapter have their swipe layout open. Each
 * constructor accepts one adapter kind, which must implement SwipeAdapterInterface, so the other
 * adapter field stays null. Subclasses register every SwipeLayout with a ModeSwipeListener, which
 * records open and close events, and a PositionSwipeListener, which re-applies the recorded state
 * on layout. Both listeners are kept in a SwipeTag so a reused view can be moved to a new
 * position. Single mode keeps one openPosition, Multiple mode keeps a set, and isOpen reads
 * whichever one the current mode uses.
 */
package com.daimajia.swipe.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the open swipe layouts of an adapter, either allowing a single
 * open item or multiple open items depending on the mode.
 */
public abstract class BaseSwipeAdapterHelper implements SwipeItemMangerInterface {

    protected BaseAdapter baseAdapter;

    protected RecyclerView.Adapter recyclerAdapter;

    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * Marker for "no item open", used to reset openPosition in Single mode.
     */
    public final int invalidPosition = -1;

    /**
     * Starts at -1, so in Single mode no position counts as open until an item opens.
     */
    protected int openPosition = -1;

    /**
     * Only read and written in Multiple mode; Single mode uses openPosition instead.
     */
    protected Set<Integer> openPositions = new HashSet<>();

    /**
     * Every registered layout, which closeAllExcept and closeAllItems walk through.
     */
    protected Set<SwipeLayout> swipeLayouts = new HashSet<>();

    public BaseSwipeAdapterHelper(BaseAdapter baseAdapter) {
        if (baseAdapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        if (!(baseAdapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        this.baseAdapter = baseAdapter;
    }

    public BaseSwipeAdapterHelper(RecyclerView.Adapter recyclerAdapter) {
        if (recyclerAdapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        if (!(recyclerAdapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        this.recyclerAdapter = recyclerAdapter;
    }

    /**
     * Stored as a view tag so updateItem can move both listeners and the position to a new item
     * without adding more listeners.
     */
    class SwipeTag {
        ModeSwipeListener swipeListener;
        PositionSwipeListener positionListener;
        int position;

        SwipeTag(int pos, ModeSwipeListener swipeListener, PositionSwipeListener positionSwipeListener) {
            this.swipeListener = swipeListener;
            this.positionListener = positionSwipeListener;
            this.position = pos;
        }
    }

    class ModeSwipeListener extends SimpleSwipeListener {

        private int position;

        ModeSwipeListener(int position) {
            this.position = position;
        }

        /**
         * Closing the others as soon as a drag starts keeps at most one item showing open in
         * Single mode.
         */
        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        /**
         * In Single mode a newly opened item replaces the previous one: with item 3 open, opening
         * item 5 sets openPosition to 5, so isOpen(3) becomes false.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                openPositions.add(position);
            } else {
                closeAllExcept(layout);
                openPosition = position;
            }

        }

        /**
         * In Single mode this resets openPosition to invalidPosition whatever position it had.
         */
        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                openPositions.remove(position);
            } else {
                openPosition = invalidPosition;
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Layouts are compared by reference, so only the exact instance passed in stays open.
     */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : swipeLayouts) {
            if (s != layout)
                s.close();
        }
    }

    // 关闭所有的swipeMenu
    public void closeAllItems() {
        // Recorded state is cleared first, then every registered layout is closed.
        if (mode == Attributes.Mode.Multiple) {
            openPositions.clear();
        } else {
            openPosition = invalidPosition;
        }
        for (SwipeLayout s : swipeLayouts) {
            s.close();
        }
    }


    /**
     * Runs on each layout pass so a reused view shows the open state stored for its current
     * position, not for the item it showed before.
     */
    class PositionSwipeListener implements SwipeLayout.OnLayout {

        private int position;

        PositionSwipeListener(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            if (isOpen(position)) {
                v.open(false, false);
            } else {
                v.close(false, false);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    /**
     * Asks whichever adapter was given to the constructor; -1 is only reached when neither field
     * is set.
     */
    public int getSwipeLayoutId(int position) {
        if (baseAdapter != null) {
            return ((SwipeAdapterInterface) baseAdapter).getSwipeLayoutResourceId(position);
        }
        if (recyclerAdapter != null) {
            return ((SwipeAdapterInterface) recyclerAdapter).getSwipeLayoutResourceId(position);
        }
        return -1;
    }

    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return openPositions.contains(position);
        } else {
            return openPosition == position;
        }
    }
}
