/*
 * Returns a file's length in bytes, or -1 when the path is not an existing regular file, which
 * includes a directory.
 */
package common.tool.android.app.base;

import java.io.File;

public final class FileUtils {

    /** 文件字节数；文件不存在时为 -1 */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.isFile() ? file.length() : -1;
    }
}
