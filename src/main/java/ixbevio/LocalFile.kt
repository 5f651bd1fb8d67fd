/*
 * Describes one file on disk by path, name, modified time, size and lowercased extension, plus
 * free-text title, remark and an optional AudioInfo owner. The companion builds instances from a
 * File or path and derives extensions and URL-decoded names. checkStorage compares the free space
 * of the app's external cache directory with fileSize.
 */
package ixbevio

import android.content.Context
import android.os.Build
import android.os.StatFs
import android.text.TextUtils
import java.io.File
import java.net.URLDecoder
import java.util.Locale

class LocalFile {

    var filePath: String = ""
        set(value) {
            field = value
            // Keeps the extension in step with the path's file name (a folder such as the app's
            // data dir may hold dots). The constructors assign through this setter, so they set it too.
            fileExtension = FileUtils.getExtension(File(value).name)
        }

    var fileName: String = ""

    var lastModified: Long = 0L

    var fileSize: Long = 0L

    var fileExtension: String = ""

    var title: String = ""

    var remark: String = ""

    var owner: AudioInfo? = null

    constructor()

    /**
     * Delegates to the four-argument constructor first, so path, extension, name, time and size
     * are set before owner.
     */
    constructor(
        filePath: String,
        name: String,
        lastModified: Long,
        fileSize: Long,
        owner: AudioInfo?
    ) : this(filePath, name, lastModified, fileSize) {
        this.owner = owner
    }

    constructor(filePath: String, name: String, lastModified: Long, fileSize: Long) {
        this.filePath = filePath
        fileName = name
        this.lastModified = lastModified
        this.fileSize = fileSize
    }

    companion object FileUtils {
        /**
         * Uses absolutePath, so a relative File still yields a full path and its extension.
         */
        fun fromFile(file: File): LocalFile {
            return LocalFile(file.absolutePath, file.name, file.lastModified(), file.length())
        }

        fun fromPath(filePath: String): LocalFile {
            return fromFile(File(filePath))
        }

        fun getExtension(fileName: String): String {
            // Uses the last dot, so "a.b.MP3" gives "mp3". No dot, or a trailing dot, gives "".
            val dotIndex = fileName.lastIndexOf(".")
            return if (dotIndex >= 0 && dotIndex < (fileName.length - 1)) {
                fileName.substring(dotIndex + 1, fileName.length).lowercase(Locale.getDefault())
            } else {
                ""
            }
        }

        fun decodeName(fileName: String): String {
            // Empty input and any decoding error both return "", so callers cannot tell the two
            // apart; "a%20b.mp3" decodes to "a b.mp3".
            if (TextUtils.isEmpty(fileName)) {
                return ""
            }
            return try {
                URLDecoder.decode(fileName, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    //检查外部缓存目录的剩余空间是否大于文件大小
    fun checkStorage(context: Context): Pair<Boolean, Long> {
        // The !! throws NullPointerException when external storage gives no cache directory.
        val path = context.externalCacheDir!!.absolutePath
        val totalSize: Long = if (TextUtils.isEmpty(path)) {
            0
        } else {
            val statFs = StatFs(path)
            // From API 18 the Long getters are used; older versions widen the Int values.
            val blockSize: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                statFs.blockSizeLong
            } else {
                statFs.blockSize.toLong()
            }
            val availableBlocks: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                statFs.availableBlocksLong
            } else {
                statFs.availableBlocks.toLong()
            }
            // Free bytes are block size times available blocks, for example 4096 × 1000 =
            // 4,096,000.
            blockSize * availableBlocks
        }
        if (totalSize == 0L) {
            return Pair(true, totalSize)
        } else if (totalSize > fileSize) {
            return Pair(true, totalSize)
        }
        return Pair(false, totalSize)
    }
}
