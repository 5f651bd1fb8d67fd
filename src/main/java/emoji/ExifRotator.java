/*
 * Reads the EXIF orientation of the image file at filePath and returns the bitmap turned upright,
 * or the same bitmap when no rotation is needed.
 */
package emoji;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按照片的EXIF方向把位图转正
 */
public class ExifRotator {
    public static Bitmap rotate(String filePath, Bitmap bitmap) throws IOException {
        // A null bitmap returns null before the file is opened, so this case cannot throw
        // IOException.
        if (bitmap == null) {
            return null;
        }
        // A missing orientation tag reads as ORIENTATION_NORMAL.
        int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Normal, undefined, flipped and transposed orientations all return the input
                // bitmap unchanged.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Makes a new bitmap and leaves the input as it was; filter true smooths the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
