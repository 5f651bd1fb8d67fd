// Stand-in for CombineBitmap (not served by Maven Central): draws several bitmaps into one square.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

public interface ILayoutManager {
    /** size and gap in pixels; entries of bitmaps may be null (left blank). */
    Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps);
}
