/*
 * Draws one line of text tilted by a fixed angle over a background fill, sizing itself from the
 * text's measured width. The constructor measures the text once and fixes the intrinsic size,
 * which a tiling drawable reads to size its bitmap. After that, only the paint's alpha and color
 * filter can change.
 */
package com.solvimex.emoa.widget.watermark;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public class RotatedTextDrawable extends Drawable {
        private TextPaint textPaint;
        private RectF bounds;
        private String text;
        private int textColor     = 0xff000000;
        private int backgroundColor     = 0x00FFFFFF;
        private int textSize      = 40;
        /**
         * Tilt in degrees; it stays 30 because no constructor or setter assigns it.
         */
        private int angle = 30;

        public RotatedTextDrawable(String text,int textColor,int textSize,int backgroundColor) {
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.backgroundColor = backgroundColor;
            computeBounds();
        }
        private void computeBounds(){
            textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            // The box is the text width projected onto each axis plus 180 pixels of padding. For
            // example, a width of 100 at 30 degrees gives 100*0.866+180 ≈ 266.6 wide and
            // 100*0.5+180 = 230 high.
            float textWidth = textPaint.measureText(text,0,text.length());

            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);

            this.bounds = new RectF();
            this.bounds.set(0, 0,
                    (float)(textWidth * Math.cos(Math.toRadians(angle))) + 180,
                    (float)(textWidth * Math.sin(Math.toRadians(angle)))+180
            );
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.save();
            // The background fills the whole clip, not just the bounds. Rotating by -angle about
            // the centre tilts the baseline up to the right. An x of 90 minus half the width
            // starts the text 90 pixels right of the box's left edge in rotated space; save and
            // restore keep these transforms off the caller's canvas.
            canvas.drawColor(backgroundColor);
            canvas.translate(bounds.width() / 2, bounds.height() / 2);
            canvas.rotate(-angle);
            canvas.drawText(text, 90 - bounds.width() / 2, 0, textPaint);
            canvas.restore();
        }

        @Override
        public int getIntrinsicHeight() {

            // Truncated to int, so a box 266.6 wide reports 266.
            return (int) bounds.height();
        }

        @Override
        public int getIntrinsicWidth() {

            return (int) bounds.width();
        }

        @Override
        public void setAlpha(int p1) {
            // Only the text is affected; the background color is drawn without this paint.
            textPaint.setAlpha(p1);
        }

        @Override
        public void setColorFilter(ColorFilter p1) {
            textPaint.setColorFilter(p1);
        }

        @Override
        public int getOpacity() {

            return PixelFormat.TRANSLUCENT;

        }
    }
