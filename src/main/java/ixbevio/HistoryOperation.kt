/*
 * Pairs a text snapshot with the cursor position.
 */
package ixbevio

data class HistoryOperation(val cursorIndex:Int,
                            val content: String)
