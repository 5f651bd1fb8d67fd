/*
 * Renders text as a QR code bitmap. ZXing encodes the content into a bit matrix, each set module
 * becomes a black pixel and each clear one a white pixel, and the pixel array is copied into an
 * ARGB_8888 bitmap.
 */
package app.qrcode.core.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（黑码白底）
 */
public class QrCodeGenerator {

    /**
     * @param hints 编码参数，为null时按UTF-8编码
     * @return 二维码位图，编码失败时返回null
     */
    public static Bitmap encode(String content, int width, int height, Map<EncodeHintType, ?> hints) {
        if (hints == null) {
            // Only the character set is given, so every other hint keeps ZXing's default.
            Map<EncodeHintType, Object> utf8 = new EnumMap<>(EncodeHintType.class);
            utf8.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints = utf8;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Sizes are read from the matrix because ZXing can return a matrix larger than the
            // requested width and height.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The array is filled row by row: with w = 200, module (3, 2) lands at 2 * 200
                    // + 3 = 403.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
