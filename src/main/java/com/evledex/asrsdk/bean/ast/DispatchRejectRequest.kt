/*
 * Bundles parameters for rejecting a dispatched source item; the source type defaults to "1", the
 * audio source.
 */
package com.evledex.asrsdk.bean.ast

class DispatchRejectRequest(val sourceDataId: String,
                            val staffCode: String,
                            val type: String,
                            val sourceDataType: String = "1"/*音频类型来源*/
) {
}
