/*
 * Bundles send and email flags, the source item, and the recipient lists detals and notEdit.
 */
package com.evledex.asrsdk.bean.ast

data class DispatchRequest(
    val sendFlag: Int,
    val sendEmailFlag: Int,
    val sourceDataId: String,
    val sourceDataType: String,
    val detals: List<ReceivePeople>,
    val notEdit: List<ReceivePeople>
)
