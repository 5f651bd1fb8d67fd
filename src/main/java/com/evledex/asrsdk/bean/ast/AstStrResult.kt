/*
 * Holds a result string and its filtered counterpart; an omitted one defaults to empty.
 */
package com.evledex.asrsdk.bean.ast

class AstStrResult(
    val resultString: String = "",
    val resultFilterString: String = ""
)
