/*
 * Bundles a source data id and its type with a done-time string.
 */
package com.evledex.asrsdk.bean.ast

class UpdateDispatchDoneTimeRequest(
    val sourceDataId: String,
    val sourceDataType: String,
    val doneTime: String
)
