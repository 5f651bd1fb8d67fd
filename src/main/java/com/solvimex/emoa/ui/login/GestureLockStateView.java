/*
 * Draws a gridSize-by-gridSize grid of filled dots and colours each dot from the boolean array
 * passed to setData. The array is read row-major, so entry i*gridSize+j is row i, column j.
 * setData stores the array and calls invalidate so that onDraw repaints. Nothing is drawn until an
 * array with at least gridSize squared entries has been set.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GestureLockStateView extends View {
    public int gridSize = 3;
    /**
     * The 12 is overwritten in the constructor with 6 dip converted to pixels, so the drawn size
     * depends on screen density.
     */
    public float radius = 12;
    /**
     * Static, so a change to either colour applies to every instance; both values carry full alpha
     * in ARGB form.
     */
    public static int normalColor = 0xffbed8fd;
    public static int selectedColor = 0xff1a82e3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays null until setData is called, and onDraw draws nothing while it is null.
     */
    protected boolean[] selectedStates;

    public GestureLockStateView(Context context) {
        this(context, null);
    }

    public GestureLockStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // On a display density of 2.0, 6 dip becomes a radius of 12 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping a missing or short array keeps the row-major index in range; entries beyond
        // gridSize squared are ignored.
        if (selectedStates != null && selectedStates.length >= gridSize * gridSize) {
            for (int i = 0; i < gridSize; i++) {
                // Each row is height/gridSize tall and its dots sit at the row's centre; a 300 px
                // tall view with gridSize 3 gives y = 50, 150, 250.
                float eachH = getHeight() / (float) gridSize;
                float eachY = i * eachH + eachH * 0.5f;
                for (int j = 0; j < gridSize; j++) {
                    float eachW = getWidth() / (float) gridSize;
                    float eachX = (j + 0.5f) * eachW;
                    // With gridSize 3, row 1 column 2 reads entry 5.
                    if (selectedStates[i * gridSize + j]) {
                        paint.setColor(selectedColor);
                    } else {
                        paint.setColor(normalColor);
                    }
                    canvas.drawCircle(eachX, eachY, radius, paint);
                }
            }
        }
    }

    /**
     * The caller's array reference is kept as is, so a caller can change its entries and call
     * setData again to refresh the view.
     */
    public void setData(boolean[] selectedStates) {
        this.selectedStates = selectedStates;
        invalidate();
    }
}
