/*
 * Pairs a result id with the list of result entries for it.
 */
package com.evledex.asrsdk.bean.ast

class EditorUpdateEntity(
    val isTypeNResultLiveDto: MutableList<ResultVoice.ResultDtoListBean>,
    val resultId: String
) {


}
