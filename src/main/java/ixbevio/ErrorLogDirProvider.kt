package ixbevio

import java.io.File

// 懒加载目录初始化（首次调用时创建目录）
internal val ErrorLogDirProvider = {
    val dirPath = "${AudioPaths.getAstDir()}${File.separator}errorLog"
    val dir = File(dirPath)
    if (!dir.exists()) {
        // 目录不存在时创建
        dir.mkdirs()
    }
    dirPath
}
