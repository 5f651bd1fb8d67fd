/*
 * Data class describing a dispatch task for a user, with defaults for the flags, isRead and
 * staffCode.
 */
package com.evledex.asrsdk.bean.ast

data class DispatchTaskBean(
    val userName: String,
    val deptName: String?,
    val smapUid: String?,
    val details: String?,
    val submitFlag:Boolean = false,
    val flag: Boolean = true,
    val isRead:Int=0,
    var staffCode: String? = "",
    val isReject:Int,
    val deadlines:String,
    val numberOfWords:String,
    val totalTime:Int?
) {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and copy resets it
     * to false.
     */
    var hasTask =false
}
