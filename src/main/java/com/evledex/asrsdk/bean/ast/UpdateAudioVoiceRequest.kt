/*
 * Carries a file id, record id, user id and the edited word results in one payload.
 */
package com.evledex.asrsdk.bean.ast

class UpdateAudioVoiceRequest(
    val appFileID: String,
    val id: String,
    val resultListDto: List<ResultVoice.ResultDtoListBean>,
    val userId: String
)
