/*
 * Holds a record's file content and total audio duration, either of which may be null.
 */
package com.evledex.asrsdk.bean.ast

data class AstRecordCache(val content: String?/*文件内容*/, val voiceTime: Long?/*音频总时长*/)
