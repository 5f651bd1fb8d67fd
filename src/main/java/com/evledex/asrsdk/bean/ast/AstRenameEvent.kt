package com.evledex.asrsdk.bean.ast

/**
 *Description: 重命名事件
 */
class AstRenameEvent(val id: String?,//数据库id
                     val appFileID: String?,
                     val newName: String)
