package ixbevio;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the device's part of android-gif-drawable (pl.droidsonroids.gif 1.2.23): the native GIF decoder
 * (libpl_droidsonroids_gif) behind its JNI holder GifInfoHandle, which does not load on the JVM. Registered for the
 * tests and the start command in robolectric.properties; the library's Java side runs as it is. No library is
 * loaded; a GIF opened from the assets has the size of its header and one blank frame.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    private int width;
    private int height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        byte[] header = new byte[10];
        try (InputStream in = afd.createInputStream()) {
            new java.io.DataInputStream(in).readFully(header);
        }
        width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    /** No next frame: the drawable stays on its first. */
    @Implementation
    protected long renderFrame(android.graphics.Bitmap frame) {
        return -1;
    }
}
