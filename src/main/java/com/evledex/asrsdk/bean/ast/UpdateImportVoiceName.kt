/*
 * Pairs an id with a voiceName string as one fixed payload.
 */
package com.evledex.asrsdk.bean.ast

class UpdateImportVoiceName(
    val id: String,
    val voiceName: String
)
