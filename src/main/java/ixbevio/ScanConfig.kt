/*
 * Holds the rules a local audio scan uses, such as accepted extensions, size and duration limits,
 * path regexes, and path fragments that tie a file to the app it came from, and keeps one shared
 * copy of them in the companion. parseConfig turns a JSON string into a fresh ScanConfig without
 * touching the shared copy. loadInstance builds the shared copy once, either from a cached
 * config.json under the app cache directory or, failing that, from JSON embedded in
 * loadDefaultConfig. ConfigSaveCallback replaces the shared copy when a fetch succeeds and writes
 * that JSON to the cache file on a background thread, so later loads start from it.
 * matchAudioSource reads the shared copy to label a LocalFile and finds nothing until loadInstance
 * or the callback has set it.
 */
package ixbevio

import android.text.TextUtils
import com.evledex.asrsdk.R
import java.io.File
import org.json.JSONObject

/**
 * 本地扫描配置
 */
class ScanConfig {
    /**
     * 列入扫描的文件类型
     */
    var supportFileTypes: MutableList<String> = ArrayList()

    /**
     * 文件过大提醒
     */
    var supportFileSizeTip: String = ""

    /**
     * 最大音频时长
     */
    var maxAudioFileDuration: Long = -1

    /**
     * 支持的最大文件大小
     */
    var maxAudioFileSize: Long = 0

    /**
     * 应用内的目录
     */
    val appDirs:MutableList<String> = ArrayList()

    /**
     * 无效的目录
     */
    var unlessDirRegexp: String = ""

    /**
     * 疑似音频的文件名
     */
    var suspectedAudioRegexp: String = ""

    /**
     * 特定App的目录，用于区分文件来源于哪个APP
     */
    var targetDirs: MutableList<SelectionState> = ArrayList()

    /**
     * State here is shared by every caller: the two lazy paths resolve on first read, and instance
     * stays null until loadInstance or a ConfigSaveCallback method assigns it.
     */
    companion object {
        // This is a plain nullable field with no lock; loadInstance, both callback methods and
        // matchAudioSource read or replace it, and a replacement is what later matchAudioSource
        // calls see.
        private var instance: ScanConfig? = null

        /**
         * 扫描配置的缓存目录
         */
        val scanConfigDir: String by lazy {
            // The first read calls AppContextHolder.getContext(), so a context must be available
            // by then; the resulting path, e.g. <cacheDir>/ScanConfig, is then kept for the life
            // of the process.
            AppContextHolder.getContext().cacheDir.absolutePath + File.separator + "ScanConfig"
        }

        /**
         * 缓存的配置文件路径
         */
        private val configFilePath: String by lazy {
            // It is built from scanConfigDir, so reading it also resolves that path;
            // writeConfigFile and loadDefaultConfig both use this single file.
            scanConfigDir + File.separator + "config.json"
        }

        // Builds a new ScanConfig on each call and never assigns instance, so callers decide
        // whether to keep the result. JSONObject throws JSONException for text that is not a JSON
        // object, and that exception leaves this method; loadDefaultConfig and ConfigSaveCallback
        // rely on it to fall back.
        fun parseConfig(json: String): ScanConfig {
            val configJo = JSONObject(json)
            val scanConfig = ScanConfig()
            // optString with "" turns a missing key into an empty string rather than null, so the
            // three string fields are never null after parsing.
            scanConfig.unlessDirRegexp = configJo.optString("unlessDirRegexp", "")
            scanConfig.supportFileSizeTip = configJo.optString("supportFileSizeTip", "")
            scanConfig.suspectedAudioRegexp = configJo.optString("suspectedAudioRegexp", "")

            // A missing or non-array "supportFileType" leaves the list empty. Elements keep their
            // JSON order, and getString turns a non-string element into its text, e.g. 3 becomes
            // "3".
            val supportFileTypeJa = configJo.optJSONArray("supportFileType")
            if (null != supportFileTypeJa) {
                for (i in 0 until supportFileTypeJa.length()) {
                    scanConfig.supportFileTypes.add(supportFileTypeJa.getString(i))
                }
            }

            // optLong returns 0 when the key is absent, so a config without "maxAudioDuration"
            // ends up with 0 here, not the -1 the field starts with; the embedded JSON sets -1
            // explicitly.
            scanConfig.maxAudioFileDuration = configJo.optLong("maxAudioDuration");
            // The same rule applies here, so an absent "maxAudioFileSize" yields 0. The embedded
            // JSON gives 1073741824, which is 1024 × 1024 × 1024, alongside the tip text "1GB".
            scanConfig.maxAudioFileSize = configJo.optLong("maxAudioFileSize")

            // JSON order is kept, and matchAudioSource uses the first appDirs entry found in a
            // path, so an earlier entry wins over a later one.
            val appDirsJa = configJo.optJSONArray("appDirs")
            if (null != appDirsJa) {
                for (i in 0 until appDirsJa.length()) {
                    scanConfig.appDirs.add(appDirsJa.getString(i))
                }
            }

            // Each item maps "sourceName" to title, "iconUrl" to summary, and every string in
            // "dirs" to tags. matchAudioSource reads them back from those members.
            val targetDirsJa = configJo.optJSONArray("scanTargetDirs")
            // Only the outer array is optional; getJSONObject(i) throws if an element is not an
            // object, which fails the whole parse.
            if (null != targetDirsJa) {
                for (i in 0 until targetDirsJa.length()) {
                    val subItem = SelectionState()
                    val subItemJo = targetDirsJa.getJSONObject(i)
                    // Unlike the opt calls above, getJSONArray throws JSONException when an entry
                    // has no "dirs" array. One malformed entry therefore makes parseConfig throw,
                    // and the caller falls back to cached or embedded JSON.
                    val subTagsJa = subItemJo.getJSONArray("dirs")
                    subItem.title = subItemJo.optString("sourceName", "")
                    subItem.summary = subItemJo.optString("iconUrl", "")
                    if (null != subTagsJa) {
                        // Each tag is a path fragment that is later matched by plain substring
                        // search, e.g. "Music/Recordings".
                        for (j in 0 until subTagsJa.length()) {
                            subItem.tags.add(subTagsJa.getString(j))
                        }
                    }
                    // Entries are appended in JSON order, and that order sets which entry
                    // matchAudioSource tries first.
                    scanConfig.targetDirs.add(subItem)
                }
            }
            return scanConfig
        }

        /**
         * 根据文件路径匹配音频来源
         */
        fun matchAudioSource(audioFile: LocalFile) {
            // This reads instance directly instead of calling loadInstance, so before any load
            // both lookups return null and every file gets the "其他APP" label. Matching is plain
            // substring containment anywhere in filePath, with no case folding and no
            // path-boundary check: "/sdcard/AiOffice/AudioTranslate/a.mp3" matches the appDirs
            // entry "AiOffice/AudioTranslate".
            val appDir = instance?.appDirs?.firstOrNull { audioFile.filePath.contains(it) }
            if (appDir != null) {
                // A file under one of the app's own directories takes the app_name string resource
                // as its title. Its remark is left unchanged, and targetDirs are not checked.
                audioFile.title = AppContextHolder.getContext().getString(R.string.app_name)
                return
            }
            // Entries are tried in list order, and the first one with any matching tag wins. With
            // the embedded JSON, "/sdcard/Download/Music/Recordings/a.mp3" contains both
            // "Music/Recordings" (first entry) and "Download" (seventh entry), so the first entry
            // is chosen.
            val target = instance?.targetDirs?.firstOrNull { item ->
                item.tags.any { audioFile.filePath.contains(it) }
            }
            if (target != null) {
                // title and summary hold the sourceName and iconUrl that parseConfig read for this
                // entry.
                audioFile.title = target.title
                // remark gets the entry's summary, which is an empty string when the JSON gave ""
                // or had no such key.
                audioFile.remark = target.summary
                return
            }
            // This is the fallback label when no appDirs or targetDirs fragment occurs in the
            // path; remark is not changed on this path either.
            audioFile.title = "其他APP"
        }

        // Returns a freshly parsed config and does not assign instance, so callers store it. The
        // cached config.json is used only when it is a non-empty regular file whose text parses;
        // every other case parses the same embedded JSON literal, which appears once per branch.
        private fun loadDefaultConfig(): ScanConfig {
            // An empty path leaves nothing to read, so this branch goes straight to the embedded
            // JSON.
            val defaultConfig = if (TextUtils.isEmpty(configFilePath)) {
// The embedded JSON has four extensions, a duration of -1, the path regexes, one app directory and
// eight scanTargetDirs entries listed in matching priority.
parseConfig("""{
                "supportFileType":["mp3","wav","m4a","aac"],
                "maxAudioDuration":-1,
                "supportFileSizeTip":"1GB",
                "maxAudioFileSize":1073741824,
                "appDirs":[
                    "AiOffice/AudioTranslate"
                ],
                "unlessDirRegexp":"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)",
                "suspectedAudioRegexp":"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)",
                "scanTargetDirs":[
                    {
                        "dirs":[
                            "MIUI/sound_recorder",
                            "Music/Recordings"
                        ],
                        "sourceName":"录音",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mm/MicroMsg/Download",
                            "tencent/MicroMsg/WeiXin"
                        ],
                        "sourceName":"微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.alibaba.android.rimet",
                            "DingTalk"
                        ],
                        "sourceName":"钉钉",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.wework/files/filecache"
                        ],
                        "sourceName":"企业微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                            "tencent/QQfile_recv"
                        ],
                        "sourceName":"QQ",
                        "iconUrl":"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png"
                    },
                    {
                        "dirs":[
                            "tencent/QQmail",
                            "Download/QQMail"
                        ],
                        "sourceName":"QQ邮箱",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Download"
                        ],
                        "sourceName":"下载",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Music/Lark"
                        ],
                        "sourceName":"飞书",
                        "iconUrl":""
                    }
                ]
            }""")
            } else {
                // Creating a File does not touch the disk; the exists and isDirectory checks below
                // do.
                val configFile = File(configFilePath)
                if (!configFile.exists()) {
                    // No cached file exists yet, e.g. on a first run before ConfigSaveCallback has
                    // written one.
                    parseConfig("""{
                "supportFileType":["mp3","wav","m4a","aac"],
                "maxAudioDuration":-1,
                "supportFileSizeTip":"1GB",
                "maxAudioFileSize":1073741824,
                "appDirs":[
                    "AiOffice/AudioTranslate"
                ],
                "unlessDirRegexp":"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)",
                "suspectedAudioRegexp":"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)",
                "scanTargetDirs":[
                    {
                        "dirs":[
                            "MIUI/sound_recorder",
                            "Music/Recordings"
                        ],
                        "sourceName":"录音",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mm/MicroMsg/Download",
                            "tencent/MicroMsg/WeiXin"
                        ],
                        "sourceName":"微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.alibaba.android.rimet",
                            "DingTalk"
                        ],
                        "sourceName":"钉钉",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.wework/files/filecache"
                        ],
                        "sourceName":"企业微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                            "tencent/QQfile_recv"
                        ],
                        "sourceName":"QQ",
                        "iconUrl":"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png"
                    },
                    {
                        "dirs":[
                            "tencent/QQmail",
                            "Download/QQMail"
                        ],
                        "sourceName":"QQ邮箱",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Download"
                        ],
                        "sourceName":"下载",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Music/Lark"
                        ],
                        "sourceName":"飞书",
                        "iconUrl":""
                    }
                ]
            }""")
                } else if (configFile.isDirectory) {
                    // A directory at the config path can't be read as text, so it is treated the
                    // same as a missing file.
                    parseConfig("""{
                "supportFileType":["mp3","wav","m4a","aac"],
                "maxAudioDuration":-1,
                "supportFileSizeTip":"1GB",
                "maxAudioFileSize":1073741824,
                "appDirs":[
                    "AiOffice/AudioTranslate"
                ],
                "unlessDirRegexp":"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)",
                "suspectedAudioRegexp":"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)",
                "scanTargetDirs":[
                    {
                        "dirs":[
                            "MIUI/sound_recorder",
                            "Music/Recordings"
                        ],
                        "sourceName":"录音",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mm/MicroMsg/Download",
                            "tencent/MicroMsg/WeiXin"
                        ],
                        "sourceName":"微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.alibaba.android.rimet",
                            "DingTalk"
                        ],
                        "sourceName":"钉钉",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.wework/files/filecache"
                        ],
                        "sourceName":"企业微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                            "tencent/QQfile_recv"
                        ],
                        "sourceName":"QQ",
                        "iconUrl":"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png"
                    },
                    {
                        "dirs":[
                            "tencent/QQmail",
                            "Download/QQMail"
                        ],
                        "sourceName":"QQ邮箱",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Download"
                        ],
                        "sourceName":"下载",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Music/Lark"
                        ],
                        "sourceName":"飞书",
                        "iconUrl":""
                    }
                ]
            }""")
                } else {
                    // readText sits outside the try below, so an I/O error while reading leaves
                    // loadDefaultConfig, and so loadInstance, as an exception instead of falling
                    // back to the embedded JSON.
                    val fileData = configFile.readText()
                    // A zero-length file would not parse, so the embedded JSON is used;
                    // writeConfigFile can leave such a file between its createNewFile and
                    // writeText calls.
                    if (TextUtils.isEmpty(fileData)) {
                        parseConfig("""{
                "supportFileType":["mp3","wav","m4a","aac"],
                "maxAudioDuration":-1,
                "supportFileSizeTip":"1GB",
                "maxAudioFileSize":1073741824,
                "appDirs":[
                    "AiOffice/AudioTranslate"
                ],
                "unlessDirRegexp":"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)",
                "suspectedAudioRegexp":"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)",
                "scanTargetDirs":[
                    {
                        "dirs":[
                            "MIUI/sound_recorder",
                            "Music/Recordings"
                        ],
                        "sourceName":"录音",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mm/MicroMsg/Download",
                            "tencent/MicroMsg/WeiXin"
                        ],
                        "sourceName":"微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.alibaba.android.rimet",
                            "DingTalk"
                        ],
                        "sourceName":"钉钉",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.wework/files/filecache"
                        ],
                        "sourceName":"企业微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                            "tencent/QQfile_recv"
                        ],
                        "sourceName":"QQ",
                        "iconUrl":"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png"
                    },
                    {
                        "dirs":[
                            "tencent/QQmail",
                            "Download/QQMail"
                        ],
                        "sourceName":"QQ邮箱",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Download"
                        ],
                        "sourceName":"下载",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Music/Lark"
                        ],
                        "sourceName":"飞书",
                        "iconUrl":""
                    }
                ]
            }""")
                    } else {
                        try {
                            // Any exception from parseConfig, such as invalid JSON or an entry
                            // without "dirs", selects the embedded JSON below. The bad file stays
                            // on disk and is read again on the next load.
                            parseConfig(fileData)
                        } catch (e: Exception) {
                            parseConfig("""{
                "supportFileType":["mp3","wav","m4a","aac"],
                "maxAudioDuration":-1,
                "supportFileSizeTip":"1GB",
                "maxAudioFileSize":1073741824,
                "appDirs":[
                    "AiOffice/AudioTranslate"
                ],
                "unlessDirRegexp":"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)",
                "suspectedAudioRegexp":"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)",
                "scanTargetDirs":[
                    {
                        "dirs":[
                            "MIUI/sound_recorder",
                            "Music/Recordings"
                        ],
                        "sourceName":"录音",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mm/MicroMsg/Download",
                            "tencent/MicroMsg/WeiXin"
                        ],
                        "sourceName":"微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.alibaba.android.rimet",
                            "DingTalk"
                        ],
                        "sourceName":"钉钉",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.wework/files/filecache"
                        ],
                        "sourceName":"企业微信",
                        "iconUrl":"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png"
                    },
                    {
                        "dirs":[
                            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                            "tencent/QQfile_recv"
                        ],
                        "sourceName":"QQ",
                        "iconUrl":"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png"
                    },
                    {
                        "dirs":[
                            "tencent/QQmail",
                            "Download/QQMail"
                        ],
                        "sourceName":"QQ邮箱",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Download"
                        ],
                        "sourceName":"下载",
                        "iconUrl":""
                    },
                    {
                        "dirs":[
                            "Music/Lark"
                        ],
                        "sourceName":"飞书",
                        "iconUrl":""
                    }
                ]
            }""")
                        }
                    }
                }
            }

            return defaultConfig
        }

        // Loads only on the first call; later calls return whatever instance holds, including a
        // config set by ConfigSaveCallback. Both loadDefaultConfig and parseConfig return non-null
        // values, and no code here sets instance back to null.
        fun loadInstance(): ScanConfig {
            if (null == instance) {
                instance = loadDefaultConfig()
            }
            return instance!!
        }

        // Receives the fetched config JSON through ApiCallback and swaps it into instance. Because
        // it is nested in the companion, it reaches instance, parseConfig and both paths directly.
        class ConfigSaveCallback : ApiCallback<Any>() {
            private val listener: ScanConfigListener? = null

            /**
             * The cast runs before the try, so a non-null data that is not a String throws
             * ClassCastException out of onSuccess. A null becomes "" below, which fails to parse
             * and takes the fallback path.
             */
            override fun onSuccess(data: Any?) {
                val content = data as String?
                super.onSuccess(content)
                // Parsing comes first, and the write thread starts only if parsing succeeded. A
                // payload that fails to parse therefore never replaces the cached file, and the
                // next loadDefaultConfig still reads whatever file was there.
                try {
                    instance = parseConfig(content ?: "")
                    // The write runs off the calling thread, so its exceptions are raised on that
                    // new thread and not caught by this try. instance is already updated whether
                    // or not the write succeeds.
                    Thread {
                        writeConfigFile(content)
                    }.start()
                } catch (e: Exception) {
                    // Falls back to the cached file or the embedded JSON, the same source
                    // onFailure uses.
                    instance = loadDefaultConfig()
                } finally {
                    if (null != instance && null != listener) {
                        checkNotNull(instance)
                    }
                }
            }

            override fun onFailure(error: String?) {
                super.onFailure(error)
                // This replaces instance even if an earlier success had set it, so after a failed
                // request the config comes from the cached file or the embedded JSON.
                instance = loadDefaultConfig()
            }

            /**
             * Stores the exact text that just parsed, so a later loadDefaultConfig, for example
             * after a process restart, rebuilds the same config from disk.
             */
            private fun writeConfigFile(content: String?) {
                // The boolean result of mkdirs is not checked; it is false in the usual case where
                // the directory already exists.
                File(scanConfigDir).mkdirs()
                val configFile = File(configFilePath)
                if (!configFile.exists()) {
                    configFile.createNewFile()
                }
                // writeText replaces the whole file content with the text encoded as UTF-8, so no
                // older config remains after a successful write.
                configFile.writeText(content ?: "")
            }
        }
    }
}
