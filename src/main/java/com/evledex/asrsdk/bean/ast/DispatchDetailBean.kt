/*
 * Splits dispatch tasks into editable and non-editable lists, either of which may be null.
 */
package com.evledex.asrsdk.bean.ast

data class DispatchDetailBean(val edit: List<DispatchTaskBean>?,
                              val notEdit: List<DispatchTaskBean>?)
