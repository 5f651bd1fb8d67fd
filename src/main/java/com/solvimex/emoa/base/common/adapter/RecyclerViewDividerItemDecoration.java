/*
 * Draws the theme's listDivider drawable between RecyclerView rows. Before each pass, ensureSetup
 * loads the drawable once and reads the orientation from a LinearLayoutManager. getItemOffsets
 * then reserves a gap after each child, and onDraw paints the divider into that gap beneath the
 * items. Vertical lists get dividers across their width; any other orientation gets them down the
 * height.
 */
package com.solvimex.emoa.base.common.adapter;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single theme attribute read through obtainStyledAttributes, so its drawable sits at index 0.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;

    private void ensureSetup(RecyclerView recyclerView) {
        if (this.divider == null) {
            TypedArray typedArray = recyclerView.getContext().obtainStyledAttributes(ATTRS);
            this.divider = typedArray.getDrawable(0);
            // A TypedArray must be recycled once its values have been read.
            typedArray.recycle();
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers leave orientation at its default of 0, which equals
        // LinearLayoutManager.HORIZONTAL, so they get side dividers.
        if (layoutManager instanceof LinearLayoutManager) {
            this.orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // For example, a child with right 300 and rightMargin 4 gets a divider starting at x
            // 304 and ending at 304 plus the drawable's intrinsic height, spanning the padded
            // height.
            int right = childAt.getRight() + layoutParams.rightMargin;
            int intrinsicHeight = this.divider.getIntrinsicHeight() + right;
            this.divider.setBounds(right, paddingTop, intrinsicHeight, height);
            this.divider.draw(canvas);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            new RecyclerView(recyclerView.getContext());
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            // For example, bottom 120 and bottomMargin 8 with a 2-pixel drawable give bounds from
            // y 128 to 130, between the left and right padding.
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            int intrinsicHeight = this.divider.getIntrinsicHeight() + bottom;
            this.divider.setBounds(paddingLeft, bottom, width, intrinsicHeight);
            this.divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, int i, RecyclerView recyclerView) {
        ensureSetup(recyclerView);
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists reserve the drawable's height below each row; anything else reserves
            // its width to the right.
            rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
        ensureSetup(recyclerView);
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }
}
