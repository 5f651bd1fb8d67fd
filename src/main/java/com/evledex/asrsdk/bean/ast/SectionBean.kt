/*
 * Holds one transcribed paragraph: its text and start time, its word lists before and after
 * filtering, sorted concurrent maps keyed by play time or index, the neighbouring left and right
 * word beans, and the paragraph's start and stop play positions. Mutable fields track edit, read,
 * reject, keyword and status state. As an ItemTyped child, it sits inside the sectionList of a
 * SplitSectionBean.
 */
package com.evledex.asrsdk.bean.ast

import ixbevio.ItemTyped
import java.util.concurrent.ConcurrentSkipListMap

/**
 * 一段转写信息
 * 段落文本
 * startTime 段落开始时间
 * wordList 词列表
 */
class SectionBean(
    var sectionContent: String,
    var startTime: String,
    val wordList: MutableList<ResultVoice.ResultDtoListBean>,
    val playTimeCaches: ConcurrentSkipListMap<Long, String>,
    val playTimeFilterCaches: ConcurrentSkipListMap<Long, String>,
    val indexCaches: ConcurrentSkipListMap<Int, Int>,
    val filterIndexCaches: ConcurrentSkipListMap<Int, Int>,
    var sectionFilterContent: String,
    val sectionFilterWords: MutableList<ResultVoice.ResultDtoListBean>,
    var leftWordBean: ResultVoice.ResultDtoListBean,
    var rightWordBean: ResultVoice.ResultDtoListBean,
    val originWordList: MutableList<ResultVoice.ResultDtoListBean>,
    val sectionStartPlayPosition: Int,// 本段的开始时间
    val sectionStopPlayPosition: Int // 本段的结束时间
) : ItemTyped {
    //编辑人
    var editUsername: String? = null

    //提交编辑的商户
    var staffCode: String? = ""

    //是否已读 0:代表未读 1:代表已读
    var isRead: Int? = 0

    //是否被打回 0:未被打回 1:被打回
    var isReject: Int? = 0

    //是否有重点词 true代表有 false代表没有
    var flag: Boolean = false

    //被打回次数 商户
    var rejectNum: Int = 0

    // 普通文本
    var isNormal = false

    //区分是否是关键词
    var keyword: String? = null

    //状态
    var status: Int = 0

    //区分打回时间
    var commitTime: String? = null

    /**
     * Always reports type 1, which sets a paragraph apart from its SplitSectionBean group header,
     * which reports 0.
     */
    override val itemType: Int
        get() {
            return 1
        }

    //record所有的高亮位置
    val keyPositions by lazy { mutableListOf<Int>() }

    //当前段落在所有的段落里面的索引order，方便查找段落，快速重新编辑
    var index = -1

    var isShowEdit = true
}
