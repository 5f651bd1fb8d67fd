/*
 * Returns a new ARGB_8888 bitmap, leaving both inputs unchanged, except in the early-return cases.
 */
package com.solvimex.emoa.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

//将小图缩放后居中叠加到大图上
public class QrCodeUtils {

    /**
     * 覆盖Bitmap
     */
    public static Bitmap overlayBitmap(Bitmap srcBitmap, Bitmap addBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        // A null base or zero-sized base gives null, while a null or zero-sized overlay returns
        // the base itself rather than a copy.
        if (addBitmap == null) {
            return srcBitmap;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int addWidth = addBitmap.getWidth();
        int addHeight = addBitmap.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (addWidth == 0 || addHeight == 0) {
            return srcBitmap;
        }
        float w_dis = width * 1.0f / 4;
        // One factor is used for both axes, so the overlay keeps its aspect ratio. For example, a
        // base 400 wide gives w_dis 100, and an overlay 200 wide gets scale 0.5, so it is drawn
        // 100 px wide.
        float w_ppi = w_dis / addWidth;// 占比例
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(outBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // The overlay is drawn at its unscaled centred offset, and scaling about the canvas
            // centre maps that offset so the overlay's centre stays on the canvas centre.
            canvas.scale(w_ppi, w_ppi, width / 2, height / 2);
            canvas.drawBitmap(addBitmap, (width - addWidth) / 2, (height - addHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            // A drawing failure yields null rather than a partly drawn bitmap.
            return null;
        }
        return outBitmap;
    }
}
