/*
 * Pairs in-progress conversion records with recent ones; only the recent list can be reassigned.
 */
package com.evledex.asrsdk.bean.ast

class AstMainRecordInfo(
    val goingList: List<ConvertRecordEntity>,
    var recentRecordList: List<ConvertRecordEntity>
)
