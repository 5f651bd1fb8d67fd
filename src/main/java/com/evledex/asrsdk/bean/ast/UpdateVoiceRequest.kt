/*
 * Has the same shape as UpdateAudioVoiceRequest, but the word list sits under
 * isTypeNResultLiveDto.
 */
package com.evledex.asrsdk.bean.ast

class UpdateVoiceRequest(
    val appFileID: String,
    val id: String,
    val isTypeNResultLiveDto: List<ResultVoice.ResultDtoListBean>,
    val userId: String
)
