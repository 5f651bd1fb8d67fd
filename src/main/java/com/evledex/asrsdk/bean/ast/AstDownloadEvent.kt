/*
 * Carries one file's download progress plus completion and error flags; progress may be null.
 */
package com.evledex.asrsdk.bean.ast

class AstDownloadEvent(
    val progress: Int?,//进度
    val isCompleted: Boolean,//是否下载完毕
    val isError: Boolean,
    val fileName: String
)
