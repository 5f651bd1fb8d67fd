/*
 * Fills an area with a repeating watermark. The constructor renders a RotatedTextDrawable once
 * into a bitmap of its intrinsic size and wraps it in a shader that repeats in both directions.
 * Drawing paints one rectangle with that shader, so the pattern is fixed at construction;
 * different text or colors need a new instance.
 */
package com.solvimex.emoa.widget.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class TiledWatermarkDrawable extends Drawable {
        private RotatedTextDrawable textDrawable;
        private RectF               bounds;
        private BitmapShader        shader;
        private Paint               paint;

        public TiledWatermarkDrawable(String text,int textColor,int textSize,int backgroundColor) {
            textDrawable = new RotatedTextDrawable(text,textColor,textSize,backgroundColor);
            bounds = new RectF();
            int width  = textDrawable.getIntrinsicWidth();
            int height = textDrawable.getIntrinsicHeight();

            // Each side is at least 180 pixels, because the text drawable adds that much padding
            // to its size.
            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            textDrawable.setBounds(0, 0, width, height);
            textDrawable.draw(canvas);

            shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // Covers the area from the origin to the stored right and bottom edges, so a non-zero
            // left or top does not shift the start. The tiles repeat from the canvas origin.
            canvas.drawRect(0, 0, bounds.right, bounds.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Stores the rectangle in this class's own field without calling the superclass, and
            // draw reads only this field.
            bounds.set(left, top, right, bottom);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the tile's background color may carry transparency.
            return PixelFormat.TRANSLUCENT;
        }

    }
