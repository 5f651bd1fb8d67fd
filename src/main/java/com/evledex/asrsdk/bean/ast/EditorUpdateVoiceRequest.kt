/*
 * Update request that carries a list of EditorUpdateEntity items plus ids.
 */
package com.evledex.asrsdk.bean.ast

class EditorUpdateVoiceRequest(
    val appFileID: String,
    val id: String,
    val paramsList: MutableList<EditorUpdateEntity>,
    val userId: String
) {


}
