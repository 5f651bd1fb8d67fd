/*
 * Finds and checks local audio files against rules loaded from ScanConfig on each call. resolve
 * checks one file and, when a duration limit is set, attaches its parsed AudioInfo. audioFiles
 * walks the configured directories under external storage recursively. Both use isSupported for
 * type and size, and the class is a process-wide singleton built on the application context.
 */
package ixbevio

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 本地音频的查找与校验，规则取自 ScanConfig：支持的类型、大小与时长上限、排除的目录、扫描的目录
 */
class AudioFileResolver private constructor(private val context: Context) {

    /**
     * 符合规格时返回该文件的 LocalFile，否则返回 null（类型不支持、超过大小或时长上限）
     */
    fun resolve(file: File?): LocalFile? {
        if (file == null || !file.isFile) return null
        val config = ScanConfig.loadInstance()
        if (!isSupported(file, config)) return null
        val localFile = LocalFile.FileUtils.fromFile(file)
        // A limit of 0 or less turns the duration check off, so the file is not parsed at all.
        // When the limit is on, a file whose info cannot be parsed is rejected.
        if (config.maxAudioFileDuration > 0) {
            val info = AudioInfo.parseAudioInfo(file.absolutePath)
            // For example, a limit of 60 rejects a duration of 75, while a duration equal to the
            // limit passes.
            if (info == null || info.duration > config.maxAudioFileDuration) return null
            localFile.owner = info
        }
        return localFile
    }

    /**
     * 扫描配置中的应用目录和各来源目录（相对外部存储根目录），跳过名称命中排除规则的子目录，
     * 按修改时间从新到旧返回
     */
    fun audioFiles(): List<LocalFile> {
        val config = ScanConfig.loadInstance()
        val root = Environment.getExternalStorageDirectory()
        // An empty pattern skips no directory. Otherwise, containsMatchIn matches any part of a
        // directory's name, not only the whole name.
        val skip = if (config.unlessDirRegexp.isEmpty()) null else Regex(config.unlessDirRegexp)
        // Keyed by absolute path, so a directory listed twice, or nested inside another listed
        // one, yields each file once; a later visit overwrites the entry.
        val found = LinkedHashMap<String, LocalFile>()
        // App directories come first, then every tag of every target directory, each taken as a
        // path relative to the external storage root.
        for (dir in config.appDirs + config.targetDirs.flatMap { it.tags }) {
            collect(File(root, dir), skip, config, found)
        }
        return found.values.sortedByDescending { it.lastModified }
    }

    private fun collect(dir: File, skip: Regex?, config: ScanConfig, out: MutableMap<String, LocalFile>) {
        // listFiles returns null for a missing or unreadable directory, which quietly ends that
        // branch.
        val children = dir.listFiles() ?: return
        for (f in children) {
            if (f.isDirectory) {
                // The exclusion applies only to subdirectories; a configured top directory is
                // scanned even if its name matches.
                if (skip == null || !skip.containsMatchIn(f.name)) {
                    collect(f, skip, config, out)
                }
            } else if (isSupported(f, config)) {
                out[f.absolutePath] = LocalFile.FileUtils.fromFile(f).also { ScanConfig.matchAudioSource(it) }
            }
        }
    }

    private fun isSupported(file: File, config: ScanConfig): Boolean {
        if (!config.supportFileTypes.contains(LocalFile.FileUtils.getExtension(file.name))) return false
        // A size limit of 0 or less means no limit; otherwise, a file exactly at the limit passes.
        return config.maxAudioFileSize <= 0 || file.length() <= config.maxAudioFileSize
    }

    companion object {
        @Volatile
        private var instance: AudioFileResolver? = null

        fun getInstance(context: Context): AudioFileResolver {
            // Double-checked locking: the volatile field lets the fast path skip the lock, and the
            // second check inside it stops two threads from building two instances. Only the
            // application context is kept.
            return instance ?: synchronized(this) {
                instance ?: AudioFileResolver(context.applicationContext).also { instance = it }
            }
        }
    }
}
