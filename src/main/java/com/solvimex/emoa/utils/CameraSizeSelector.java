/*
 * Picks, from camera sizes, the one best suited to a w×h target. The first pass considers only
 * sizes whose width/height ratio is within 0.1 of w/h. If that finds nothing, a second pass
 * ignores the ratio. Both passes take the size whose height is closest to h, and a candidate must
 * also appear in originalSizes. The method returns null when nothing qualifies.
 */
package com.solvimex.emoa.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraSizeSelector {
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, List<Camera.Size> originalSizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;
        if (sizes == null) { // 保证sizes不为null
            sizes = originalSizes;
        }
        Camera.Size optimalSize = null;
        // Try to find an size match aspect ratio and size
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) { // 只看比率
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                // The strict < keeps the earlier size on ties. For a 1920×1080 target (ratio
                // 1.78), 1280×720 gives a diff of 360, then 1920×1080 gives 0 and replaces it.
                if (Math.abs(size.height - h) < minDiff && originalSizes.contains(size)) { // 符合比率的情况下, 选择高度最接近的
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Resetting minDiff lets the fallback pass start fresh. It still yields null if sizes
            // is empty or none of its entries is in originalSizes.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff && originalSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }
}
