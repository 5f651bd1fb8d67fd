// Stand-in for CombineBitmap (not served by Maven Central): group-chat style grid, one column for
// one image, two for up to four, three for up to nine; the top row holds the remainder, centred.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class WechatLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) {
            return result;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int sub = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * sub - (rows - 1) * gap) / 2;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 && count % columns != 0 ? count % columns : columns;
            int left = (size - inRow * sub - (inRow - 1) * gap) / 2;
            for (int i = 0; i < inRow; i++, index++) {
                Bitmap bitmap = bitmaps[index];
                if (bitmap == null) {
                    continue;
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int side = Math.min(w, h);
                Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
                int x = left + i * (sub + gap);
                int y = top + row * (sub + gap);
                canvas.drawBitmap(bitmap, src, new Rect(x, y, x + sub, y + sub), paint);
            }
        }
        return result;
    }
}
