/*
 * Groups SectionBean paragraphs under one username with a word count, as an expandable item of
 * type 0 whose sub-items are its own sectionList.
 */
package com.evledex.asrsdk.bean.ast

import ixbevio.AbstractExpandableItem
import ixbevio.CommonUtils
import ixbevio.ItemTyped

/**
 * 组装的实体类
 */
data class SplitSectionBean(
    var username: String = "",//用户名
    var wordCount: String = "",//字数
    val sectionList: MutableList<SectionBean> = mutableListOf()//文本列表
) : AbstractExpandableItem<SectionBean>(), ItemTyped {
    //文本节点的Type
    override val itemType: Int
        get() {
            return 0
        }

    var isShowSections = false

    var startIndex = 0
    var stopIndex = 0

    fun getLevel(): Int {
        return 0
    }

    override fun getSubItems(): MutableList<SectionBean> {
        return sectionList
    }

    fun getTimes(): String {
        // Takes the span from the first section's start to the last section's stop, so start 1000
        // and stop 61000 pass 60000 to formatDuration; an empty sectionList throws an index
        // exception.
        return CommonUtils.formatDuration(sectionList[sectionList.size - 1].sectionStopPlayPosition - sectionList[0].sectionStartPlayPosition)
    }

    var smapUid: String? = ""  //账号ID
    var staffCode: String? = ""  //商户号
    var deptName: String? = ""  //商户名
}
