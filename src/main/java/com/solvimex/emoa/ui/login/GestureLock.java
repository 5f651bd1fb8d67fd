/*
 * A square grid view that turns a finger's path into an ordered list of cell indices. The adapter
 * supplies the grid size, one child view per cell and the limits. onMeasure and onLayout place the
 * children on equal cells, touch events add cells to the selected list, and dispatchDraw draws
 * lines between their centers. On lift the list is checked in finishGesture and the listener is
 * told the result; the next touch down clears the previous attempt.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码盘：depth × depth 个点（由 adapter 创建的 GestureLockView），手指划过的点按顺序选中并连线。
 * 模式 0 抬手时与 adapter 的 getPattern() 比较，结果交给 onGestureComplete；模式 1（设置手势）
 * 不比较，总是回调 true。选中的点数不超过 getMaxPatternSize()，模式 0 下少于 getMinPatternSize() 视为不匹配。
 */
public class GestureLock extends ViewGroup {

    public interface GestureLockAdapter {
        int[] getPattern();

        GestureLockView createBlockView(Context context, int i);

        int getMaxPatternSize();

        int getMinPatternSize();

        int getDepth();
    }

    public interface GestureLockListener {
        void onGestureComplete(boolean matched);

        void onGestureCleared();

        void onTouchStart();

        void onBlockSelected(int i);

        void onTouchEnd();
    }

    private GestureLockAdapter adapter;
    private GestureLockListener listener;
    /**
     * Any mode other than 0 skips the comparison in finishGesture.
     */
    private int mode = 0;
    private int depth;
    /**
     * Cell indices in touch order, row-major from the top left: in a 3 by 3 grid, index 5 is row
     * 1, column 2.
     */
    private final List<Integer> selected = new ArrayList<>();
    private boolean touching = false;
    /**
     * Set by a failed match; it turns the lines red until the next clear.
     */
    private boolean error = false;
    private float touchX, touchY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLock(Context context) {
        this(context, null);
    }

    public GestureLock(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnGestureEventListener(GestureLockListener listener) {
        this.listener = listener;
    }

    public void setAdapter(GestureLockAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        // Children are created for indices 0 to depth*depth-1, so each index in selected is also a
        // child index.
        depth = adapter.getDepth();
        for (int i = 0; i < depth * depth; i++) {
            addView(adapter.createBlockView(getContext(), i));
        }
        requestLayout();
    }

    /**
     * 清除选中的点和连线
     */
    public void reset() {
        clearSelection();
        invalidate();
        if (listener != null) {
            listener.onGestureCleared();
        }
    }

    private void clearSelection() {
        selected.clear();
        error = false;
        for (int i = 0; i < getChildCount(); i++) {
            GestureLockView block = (GestureLockView) getChildAt(i);
            block.setLockerState(GestureLockView.LockerState.LOCKER_STATE_NORMAL);
            // -1 removes the direction arrow that was set while connecting.
            block.setArrow(-1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The view is square: it takes the width, capped by the height unless the height is
        // unspecified.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        if (depth > 0) {
            int block = blockSize(size);
            int spec = MeasureSpec.makeMeasureSpec(block, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(size, size);
    }

    /**
     * 每个点占格子边长的 60%
     */
    private int blockSize(int size) {
        // Integer steps in this order: a 300 px grid of depth 3 gives cells of 100 and blocks of
        // 100*3/5 = 60.
        return size / depth * 3 / 5;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (depth == 0) {
            return;
        }
        int cell = (r - l) / depth;
        int block = blockSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Each block is centred in its cell: with cell 100 and block 60, index 4 sits at left
            // 100+20 = 120 and top 120.
            int left = (i % depth) * cell + (cell - block) / 2;
            int top = (i / depth) * cell + (cell - block) / 2;
            getChildAt(i).layout(left, top, left + block, top + block);
        }
    }

    private int blockAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A hit counts only inside a block, not its whole cell, so passing through the gap
            // between blocks selects nothing.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter there are no children, so touches are not consumed.
        if (adapter == null) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearSelection();
                touching = true;
                if (listener != null) {
                    listener.onTouchStart();
                }
                // The down point itself can select the first block.
                selectAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.onTouchEnd();
                }
                // A touch that selected nothing ends without any gesture result.
                if (!selected.isEmpty()) {
                    finishGesture();
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    private void selectAt(float x, float y) {
        int i = blockAt(x, y);
        // A block already in the path, or one past the maximum, is skipped, so cells are never
        // repeated.
        if (i < 0 || selected.contains(i) || selected.size() >= adapter.getMaxPatternSize()) {
            return;
        }
        if (!selected.isEmpty()) {
            View last = getChildAt(selected.get(selected.size() - 1));
            View current = getChildAt(i);
            // The arrow angle is measured clockwise from straight up, because screen y grows
            // downward: moving right gives 90, down gives 180, and left gives -90 + 360 = 270.
            double degree = Math.toDegrees(Math.atan2(centerX(current) - centerX(last),
                    centerY(last) - centerY(current)));
            ((GestureLockView) last).setArrow((int) ((degree + 360) % 360));
        }
        selected.add(i);
        ((GestureLockView) getChildAt(i)).setLockerState(GestureLockView.LockerState.LOCKER_STATE_SELECTED);
        if (listener != null) {
            listener.onBlockSelected(i);
        }
    }

    private void finishGesture() {
        boolean matched = true;
        if (mode == 0) {
            int[] pattern = adapter.getPattern();
            // The pattern must match in length and order and be at least the minimum size; a path
            // that is too short fails even if it matches.
            matched = selected.size() >= adapter.getMinPatternSize() && pattern.length == selected.size();
            for (int i = 0; matched && i < pattern.length; i++) {
                matched = pattern[i] == selected.get(i);
            }
            if (!matched) {
                // A failure marks every selected block as error, and the error flag makes the
                // lines red.
                error = true;
                for (int i : selected) {
                    ((GestureLockView) getChildAt(i)).setLockerState(GestureLockView.LockerState.LOCKER_STATE_ERROR);
                }
            }
        }
        if (listener != null) {
            listener.onGestureComplete(matched);
        }
    }

    private static float centerX(View v) {
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float centerY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!selected.isEmpty()) {
            linePaint.setColor(error ? Color.RED : 0xFF1A82E3);
            // Stroke width grows with the view: a view 400 px wide gives 400/80 + 1 = 6.
            linePaint.setStrokeWidth(getWidth() / 80f + 1);
            View prev = getChildAt(selected.get(0));
            for (int k = 1; k < selected.size(); k++) {
                View next = getChildAt(selected.get(k));
                canvas.drawLine(centerX(prev), centerY(prev), centerX(next), centerY(next), linePaint);
                prev = next;
            }
            // While the finger is down, an extra line follows it from the last selected block.
            if (touching) {
                canvas.drawLine(centerX(prev), centerY(prev), touchX, touchY, linePaint);
            }
        }
        // Lines are drawn before the children, so the blocks appear on top of them.
        super.dispatchDraw(canvas);
    }
}
