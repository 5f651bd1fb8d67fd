/*
 * Turns a picked Uri into a local File. Uris with no scheme or the file scheme use their path
 * directly; any other Uri is copied into the app cache directory under its display name.
 */
package ixbevio

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * 把选中的 Uri 变成本地文件：file:// 直接取路径，content:// 复制到缓存目录
 */
object UriFileHelper {
    @JvmStatic
    fun toFile(context: Context, uri: Uri): File {
        if (uri.scheme == null || uri.scheme == "file") {
            return File(uri.path!!)
        }
        // Fallback name when the provider gives no usable display name.
        var name = "import_" + System.currentTimeMillis()
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                // Taking only the last path component, and rejecting empty, "." and ".." names,
                // keeps the copy inside cacheDir.
                val display = File(cursor.getString(0)).name
                if (display.isNotEmpty() && display != "." && display != "..") name = display
            }
        }
        // A cached file of the same name is overwritten.
        val file = File(context.cacheDir, name)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
