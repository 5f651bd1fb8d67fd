/*
 * Data class for one receiving person and their list of paragraphs.
 */
package com.evledex.asrsdk.bean.ast

data class ReceivePeople(
    val staffCode: String,
    val userName: String,
    val deptName: String,
    val doneTime: String,
    val paragraph: MutableList<ParagraphBean>
) {
    /**
     * These body properties start at zero or empty, and equals, hashCode and copy ignore them.
     */
    var startTime = 0
    var stopTime = 0
    var cutFilePath = ""
    var cutFileName = ""

}
