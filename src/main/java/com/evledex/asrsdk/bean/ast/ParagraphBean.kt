/*
 * Data class for one paragraph with its timing values and result entries; mdcId and waveFileId can
 * be reassigned.
 */
package com.evledex.asrsdk.bean.ast

data class ParagraphBean(
    val voiceTime: Long,
    var mdcId: String,
    var waveFileId: String,
    val num: Int,
    val startTime: Long,
    val endTime: Long,
    val resultLiveReqDto: MutableList<ResultVoice.ResultDtoListBean>
) {


}
