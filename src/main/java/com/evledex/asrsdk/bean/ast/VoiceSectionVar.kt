package com.evledex.asrsdk.bean.ast

/**
 * 撰写小结
 */
class VoiceSectionVar(
    var id: Int = 0,
    var status: Int = 0,
    var voiceResultId: Int = 0,
    var handlerName: String? = "",
    var submitTime: String? = "",
    var startTime: Int? = 0,
    var endTime: Int? = 0,
    var isRead: Int? = 0,
    var isReject: Int? = 0,
    var staffCode: String? = "",
    var rejectNum: Int? = 0
)
