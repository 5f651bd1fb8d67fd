/*
 * Pairs a ConvertRecordEntity with an integer index; both are fixed once the object is built.
 */
package com.evledex.asrsdk.bean.ast

class RecordItemInfo(
    val item: ConvertRecordEntity,
    val index: Int
) {

}
