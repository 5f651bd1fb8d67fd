/*
 * Request naming a source data id and type, with an optional staffCode.
 */
package com.evledex.asrsdk.bean.ast

class DispatchTaskRequest(
    val sourceDataId: String?,
    val sourceDataType: String?
) {
    var staffCode: String? = null
    /**
     * Sets staffCode and returns the same instance, so it can be chained after construction.
     */
    fun withStaffCode(staffCode: String): DispatchTaskRequest {
        this.staffCode = staffCode
        return this
    }
}
