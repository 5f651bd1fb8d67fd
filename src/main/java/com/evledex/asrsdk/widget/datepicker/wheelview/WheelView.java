/*
 * Draws a vertical wheel by building a LinearLayout of adapter rows around currentItem and
 * painting it shifted so the current row sits in the centre band, moved by scrollingOffset. Finger
 * drags call doScroll directly. Flings go through FlingScroller, whose listener also calls
 * doScroll, and whose onReset clears the offset. doScroll turns the pixel offset it has built up
 * into item steps through setCurrentItem, which notifies changingListeners. Adapter data changes
 * and layout-affecting setters call resetItems, which drops every row so the next onMeasure or
 * onDraw rebuilds them through layoutItems.
 */
package com.evledex.asrsdk.widget.datepicker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixbevio.DisplayUtils;
import ixbevio.FlingScroller;
import ixbevio.IndexRange;
import ixbevio.OnWheelChangedListener;
import ixbevio.WheelAdapter;
import ixbevio.WheelViewRecycler;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，当前项居中显示。
 * 子项由 WheelAdapter 提供，移出可见范围的视图交给 WheelViewRecycler 复用。
 */
public class WheelView extends View {
    /** 循环滚动：越过首尾后接到另一端 */
    public boolean isCyclic = false;
    /**
     * setCurrentItem calls these with the old and new index, and only when the index really
     * changes. During a drag that means once per doScroll call, with the net change rather than
     * one call per item passed.
     */
    public final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private WheelAdapter viewAdapter;
    /**
     * Index of the centred item; setCurrentItem keeps it within 0..count-1, on a cyclic wheel too.
     */
    private int currentItem = 0;
    /**
     * Height of the wheel in rows when the parent does not fix it; it also sizes the range of rows
     * built around currentItem.
     */
    private int visibleItems = 5;
    /**
     * Cached measured height of the first row; 0 means not yet known, and resetItems clears it
     * back to 0.
     */
    private int itemHeight = 0;
    /** 拖动偏移（像素），正值表示内容下移、显示前面的项 */
    private int scrollingOffset = 0;
    /**
     * Y of the last touch that moved the wheel, so each ACTION_MOVE scrolls by the distance since
     * then.
     */
    private float lastTouchY;
    /**
     * Drawn behind the centre band only while centerSelected is true.
     */
    private Drawable centerDrawable;
    /**
     * Stretched over the whole view before anything else is drawn.
     */
    private Drawable wheelBackground;
    private boolean centerSelected = false;
    private boolean isLeft = false;
    /**
     * Offscreen container that is never attached as a child; this view measures, lays out and
     * draws it by hand.
     */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; it can be negative or past the end. buildItems
     * adds rows so that indices run on from here, one per child.
     */
    private int firstItem = 0;
    private FlingScroller scroller;
    private final WheelViewRecycler recycler = new WheelViewRecycler(this);

    /**
     * Any change or invalidation of the adapter data rebuilds all rows, since cached views and the
     * cached height may no longer match.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    /**
     * Distances the fling scroller reports are applied exactly like finger drags.
     */
    private final FlingScroller.ScrollListener scrollListener = new FlingScroller.ScrollListener() {
        @Override
        public void onScroll(int distance) {
            doScroll(distance);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onReset() {
            // The wheel always comes to rest with the current item centred.
            scrollingOffset = 0;
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        initWheel();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWheel();
    }

    /**
     * Creates the scroller and item container; called again after the drawables change.
     */
    public void initWheel() {
        // Stops any fling the old scroller is still running before it is replaced, so it no longer
        // feeds doScroll.
        if (scroller != null) {
            scroller.stop();
        }
        scroller = new FlingScroller(getContext(), scrollListener);
        resetItems();
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the adapter in use
     * triggers resetItems. currentItem is left unchanged.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        resetItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range values wrap on a cyclic wheel and are clamped otherwise. Listeners hear only
     * real changes.
     */
    public void setCurrentItem(int index) {
        // With a null or empty adapter there is nothing to select, and currentItem keeps its old
        // value.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            // The double modulo maps negative indices into range. With count 12, an index of -1
            // gives ((-1 % 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        } else {
            // With count 12, 15 becomes 11 and -3 becomes 0.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Selecting an item centres it; doScroll saves its leftover offset before this call and
        // puts it back afterwards.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /**
     * onDraw places this drawable behind the centre row only after setCenterSelectedBitmap(true).
     */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        wheelBackground = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /**
     * True draws the foreground drawable behind the centred (selected) item.
     */
    public void setCenterSelectedBitmap(boolean centerSelected) {
        this.centerSelected = centerSelected;
        invalidate();
    }

    /**
     * A left wheel aligns its items to the right edge, next to the wheel beside it.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        // A reset is needed because TextView rows get their gravity only when they are created.
        resetItems();
    }

    /**
     * Discards every row view, including those held for reuse, plus the cached height. firstItem
     * goes back to 0, and the next measure or draw rebuilds the rows from scratch.
     */
    private void resetItems() {
        recycler.clearViews();
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        } else {
            // Created on the first reset, which runs from initWheel during construction.
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        firstItem = 0;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Moves by delta pixels. Each half item of travel passes the selection on, so the offset
     * stays within half an item of the current item, except at the ends of a non-cyclic wheel.
     */
    private void doScroll(int delta) {
        // With no items or no height, the delta is dropped.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        scrollingOffset += delta;
        int item = currentItem;
        // Worked case with height 100: an offset of 260 steps back through 160 and 60 to -40,
        // three items in all, because 60 is still more than half an item.
        while (scrollingOffset > height / 2 && (isCyclic || item > 0)) {
            item--;
            scrollingOffset -= height;
        }
        while (scrollingOffset < -height / 2 && (isCyclic || item < count - 1)) {
            item++;
            scrollingOffset += height;
        }
        if (!isCyclic) {
            // At a non-cyclic end the loops stop stepping, so this caps the offset at half an item
            // beyond the first or last row.
            scrollingOffset = Math.max(-height / 2, Math.min(scrollingOffset, height / 2));
        }
        // setCurrentItem zeroes the offset, so the leftover is saved and restored around the call.
        int offset = scrollingOffset;
        setCurrentItem(item);
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * Reads the first row's measured height once rows exist and caches it. Until then it falls
     * back to 40dp, so measuring and scrolling still work before any row is built.
     */
    private int getItemHeight() {
        if (itemHeight == 0 && itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return itemHeight != 0 ? itemHeight : DisplayUtils.dpToPxRounded(40f);
    }

    /**
     * half = visibleItems / 2 + 1. With 5 visible items half is 3, so the range is created from
     * currentItem - 3 and 2 * 3 + 1 = 7.
     */
    private IndexRange getItemsRange() {
        int half = visibleItems / 2 + 1;
        return new IndexRange(currentItem - half, half * 2 + 1);
    }

    /**
     * Keeps the views still in range and adds the missing ones before and after them.
     */
    private void buildItems() {
        // Without an adapter, itemsLayout keeps whatever rows it already has.
        if (viewAdapter == null) {
            return;
        }
        IndexRange range = getItemsRange();
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        // If no child survived, for example on the first build after resetItems, start at the
        // range minimum so the second loop fills the whole range.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.min;
        }
        // Prepends rows at position 0 one at a time, moving firstItem down with each one so the
        // index-to-child mapping stays aligned.
        for (int i = firstItem - 1; i >= range.min; i--) {
            itemsLayout.addView(createItemView(i), 0);
            firstItem = i;
        }
        // Appends from the index after the last child up to range.max() inclusive.
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.max(); i++) {
            itemsLayout.addView(createItemView(i));
        }
    }

    private View createItemView(int index) {
        int count = viewAdapter.getItemCount();
        // On a cyclic wheel every index, negative ones included, folds onto a real item, so no
        // empty rows appear.
        if (isCyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        View view = null;
        // Outside the data on a non-cyclic wheel, padding rows come from getEmptyView. Each kind
        // of row reuses views from its own recycler pool.
        if (index >= 0 && index < count) {
            view = viewAdapter.getItemView(index, WheelViewRecycler.pollView(recycler.visibleViews), itemsLayout);
        } else {
            view = viewAdapter.getEmptyView(WheelViewRecycler.pollView(recycler.hiddenViews), itemsLayout);
        }
        if (view == null) {
            // Adapters without an empty layout still need a blank row of item height.
            view = new View(getContext());
            view.setMinimumHeight(getItemHeight());
        }
        // Full width so the row spans the wheel; the height comes from the row's content.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only TextView rows are aligned here; other views keep their own gravity.
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setGravity((isLeft ? Gravity.END : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        }
        return view;
    }

    /**
     * Rebuilds the rows for the current position and lays them out at the given width with
     * unlimited height, so every row gets its natural height.
     */
    private void layoutItems(int width) {
        buildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutItems(width);
        // Unless the parent fixes the height, the wheel is visibleItems rows tall, for example 5 ×
        // the 40dp fallback before any row is measured.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getItemHeight() * visibleItems;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, getWidth(), getHeight());
            wheelBackground.draw(canvas);
        }
        int height = getItemHeight();
        // Top of the centre band. With a view height of 500 and rows of 100, the band starts at
        // 200.
        int centerTop = (getHeight() - height) / 2;
        if (centerSelected && centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + height);
            centerDrawable.draw(canvas);
        }
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return;
        }
        // Rows are rebuilt on every draw so they follow currentItem as it changes during
        // scrolling.
        layoutItems(getWidth());
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Moves the child at currentItem - firstItem onto centerTop, then adds the drag offset.
        // With centerTop 200, current 10, first 7 and height 100, the shift is 200 - 300 + offset
        // = -100 + offset.
        canvas.translate(0, centerTop - (currentItem - firstItem) * height + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when it ignores the event, so views below the wheel never receive the
        // gesture.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch halts any fling in progress and drops its pending messages.
                scroller.stop();
                scroller.cancelMessages();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scroller.notifyScrollStart();
                // The delta is truncated to whole pixels. lastTouchY advances only after a move of
                // at least one pixel, so sub-pixel moves add up instead of being lost.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // Every event also goes to the scroller's gesture detector, which handles flings.
        boolean flung = scroller.gestureDetector.onTouchEvent(event);
        if (!flung && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // No fling: settle on the current item right away.
            scroller.onFinished();
        }
        return true;
    }
}
