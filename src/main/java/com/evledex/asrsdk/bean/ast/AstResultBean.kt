package com.evledex.asrsdk.bean.ast

import java.util.concurrent.ConcurrentSkipListMap

//根据语句聚合结果集
class AstResultBean(val sectionList: List<SectionBean>,
                    val playPosWithItemPos: ConcurrentSkipListMap<Long, Int>,
                    val filterPlayPosWithItemPos: ConcurrentSkipListMap<Long, Int>)
