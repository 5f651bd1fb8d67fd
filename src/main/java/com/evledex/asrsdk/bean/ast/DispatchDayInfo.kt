/*
 * Describes one dispatch day and formats its date with two-digit month and day.
 */
package com.evledex.asrsdk.bean.ast

/**
 * @Description 任务派发具体详情
 */
data class DispatchDayInfo(val year: Int, val month: Int, val day: Int, val weekDay: String){
    fun getDateStr(): String{
        // Values below 10 get a leading zero, so month 3 and day 7 give "-03-07 " after the year,
        // trailing space kept.
        val m = if (month > 9) month.toString() else "0$month"
        val d = if (day > 9) day.toString() else "0$day"
        return "$year-$m-$d "
    }
}
