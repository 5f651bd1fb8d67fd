/*
 * Pairs a dispatch hour with its description.
 */
package com.evledex.asrsdk.bean.ast

/**
 * @Description 任务派发具体详情
 */
data class DispatchHourInfo(val hour: Int, val desc: String){
    fun getTimeStr(): String{
        val paddedHour = if (hour > 9) hour.toString() else "0$hour"
        // Hour 8 formats as "08:00:00"; minutes and seconds are always zero.
        return "$paddedHour:00:00"
    }
}
