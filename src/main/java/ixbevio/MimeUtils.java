/*
 * Maps a file name's extension to a MIME type through Android's MimeTypeMap.
 */
package ixbevio;

import android.webkit.MimeTypeMap;

public final class MimeUtils {
    /**
     * 按扩展名取 MIME 类型，未知类型返回通配类型
     */
    public static String getMimeType(String fileName) {
        String mimeType = null;
        // Null names and names without a dot skip the lookup; the extension is lowercased, so
        // "A.MP3" looks up "mp3".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        }
        return mimeType == null ? "*/*" : mimeType;
    }
}
