/*
 * Tracks one task's upload progress; setting updateTime first shifts its old value into
 * lastUpdateTime.
 */
package com.evledex.asrsdk.bean

data class UploadTaskBean(val taskId: Long) {

    var lastUpdateTime: Long = 0

    var updateTime = 0L
        set(value) {
            lastUpdateTime = field
            field = value
        }

    var totalByte: Long = 0

    var uploadByte: Long = 0
}
