/*
 * Shows transcript sections as RecyclerView rows, one per SectionBean, and highlights both the
 * text being played and the matches of a keyword search, while keeping a separate NestedScrollView
 * in step with playback. Playback progress enters through onPlayProgress, which finds the row
 * through the ordered time maps filled by setPlayPosMaps or buildPlayPosMaps, then reads that
 * row's time caches to get the text and offset to color. A tap runs the reverse path in
 * onSectionTouch and reports the time through onTouch. search, stepSearch and clearSearch share
 * match state (keyPositions on each bean, curMatchIndex, curSectionPos, curKeyIndex) and report
 * through searchCallback. Auto-scroll is a self-reposting main-thread Runnable that needs
 * bindScrollViews and attachment to a RecyclerView first, and it is held off while searching,
 * while the list moves, or while autoScrollEnabled is false.
 */
package ixbevio

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.EditorUpdateEntity
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest
import com.evledex.asrsdk.bean.ast.ResultVoice
import com.evledex.asrsdk.bean.ast.SectionBean
import java.util.concurrent.ConcurrentSkipListMap

/**
 * 校对文字列表适配器
 * 有搜索、精简模式筛选功能
 *
 * [onTouch]：当点击文字段落时，同步进度条的播放位置
 * [searchCallback]：当进行搜索操作时，更新搜索界面
 * @see onSectionTouch 处理点击
 * @see R.layout.item_ast_section
 */
class SectionSearchAdapter(
    private val onTouch: (playPosition: Long) -> Unit,
    private val searchCallback: (curMatchIndex: Int, matchCount: Int) -> Unit
) : BaseAdapter2<SectionBean, ItemViewHolder>(R.layout.item_ast_section, null) {

    /** 是否过滤语气词（是：精简模式；否：完整模式） */
    private var filterMode: Boolean = false

    /** 搜索的关键字没有为null */
    private var keyword: String? = null

    /** 当前正在播放的文字 */
    private var currentPlayText: String? = null

    /** 关键字的总匹配数量 */
    var matchCount: Int = 0

    /** 当前播放位置（毫秒） */
    private var playPosition: Long = 0

    /** 是否允许自动滚动 */
    var autoScrollEnabled: Boolean = false

    /** 滚动控件的子控件的顶部位置 */
    private lateinit var itemTops: MutableList<Int>

    /** 滚动控件的文字控件列表 */
    private lateinit var sectionTextViews: List<TextView>

    /** 滚动控件 */
    private lateinit var nestedScrollView: NestedScrollView

    /** 列表的滚动状态 */
    var scrollState = 0

    /**
     * Maps a tapped character offset back to a play time through seekFloorValue; it is created on
     * first use.
     */
    private val playTimeMapper by lazy { KeywordHighlighter() }
    /** 播放的时间轴对应的适配器位置（完整内容） */
    private val playPosToItemPos = ConcurrentSkipListMap<Long, Int>()
    /** 播放的时间轴对应的适配器位置（内容已过滤语气词） */
    private val filterPlayPosToItemPos = ConcurrentSkipListMap<Long, Int>()
    /**
     * Bound to the main looper, so scrollRunnable and its reposts run on the UI thread, where
     * views may be touched.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /** 上一个Item的位置 */
    private var prevItemPos: Int = -1
    /** 当前的Item的位置 */
    private var curItemPos: Int = -1
    /** 播放文字时，当前文字的index。 */
    private var curKeyOffset = -1
    /** 当前搜索的索引 */
    private var curMatchIndex: Int = -1
    /** 当前搜索的关键字在段落的位置 */
    private var curKeyIndex: Int = -1
    /** 上一次搜索找到关键字在段落的位置 */
    private var lastKeyIndex: Int = -1
    /** 当前搜索的关键字在段落列表中的位置，单位：段落 */
    private var curSectionPos: Int = -1
    /** 上一次搜索找到关键字在段落列表中的位置，单位：段落 */
    private var lastSectionPos: Int = -1

    /** 自动滚动 */
    val scrollRunnable: Runnable = Runnable {
        // 进行当前语音文字的自动滚到位置
        val startKeyOffset = curKeyOffset  // 当前语音文字的开始索引
        // Guards the index into sectionTextViews and itemTops; curItemPos stays -1 until a row has
        // been played or tapped.
        if (curItemPos != -1 && curItemPos < data.size) {
            // Scrolling is skipped while a keyword is active, while the RecyclerView is not idle,
            // or when auto-scroll is off, but the runnable still reposts itself below, so the loop
            // keeps running until removeCallbacks is called.
            if (!isSearching() && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && autoScrollEnabled) {
                // 获取当前播放的文字的所在行的顶部位置
                val keyRect =
                    sectionTextViews[curItemPos].getLineRect(startKeyOffset)
                // The target y is the row's top inside the scroll view plus the top of the line
                // that holds the played text, less 200 px so that line sits below the upper edge;
                // for example, a row top of 1200 and a line top of 80 scroll to 1080.
                nestedScrollView.scrollTo(0, itemTops[curItemPos] + keyRect.top - 200)
            }
        }

        // 循环进行自动滚动
        handler.postDelayed(scrollRunnable, 500)
    }

    /**
     * 段落文字的触摸处理
     * 将点击的文字位置换算成播放位置，并高亮对应的文字
     *
     * @param helper 当前被点击的Item的控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onSectionTouch(
        item: SectionBean,
        helper: ItemViewHolder,
        sectionView: TextView,
        touchedView: View,
        event: MotionEvent
    ): Boolean {
        // Only ACTION_UP is handled; other actions fall through to the final return true, which
        // still consumes them.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val xOffset = event.x.toInt() // 触摸点相对于 TextView 的横坐标
                val yOffset = event.y.toInt() // 触摸点相对于 TextView 的纵坐标
                (touchedView as TextView).layout?.let { layout ->
                    // 通过 Layout获取触摸点下的文本偏移量
                    val line = layout.getLineForVertical(yOffset)
                    // 计算点击的字符偏移量
                    val offset = layout.getOffsetForHorizontal(line, xOffset.toFloat())

                    // 获取段落文字的长度
                    val maxLength = item.sectionContent.length
                    // 点击的字符的偏移量转换成进度条的时间位置
                    playPosition = when {
                        // An offset past the end of the full content maps to time 0. Otherwise the
                        // offset is looked up in the index cache of the current mode, so taps on
                        // the condensed text use filterIndexCaches.
                        offset > maxLength -> 0
                        filterMode -> playTimeMapper.seekFloorValue(
                            offset, item.filterIndexCaches
                        ).toLong()

                        else -> playTimeMapper.seekFloorValue(
                            offset, item.indexCaches
                        ).toLong()
                    }
                    "scroll2progress--before:$playPosition"
                    // 获取点击的位置对应的原文
                    val sectionTimeParts =
                        getSectionTimeParts(playPosition, item.playTimeCaches, item.playTimeFilterCaches)
                    // When the time caches give no entry for this time, there is nothing to
                    // highlight, so the tap is consumed without moving playback.
                    if (sectionTimeParts.isNullOrEmpty()) {
                        return true
                    }
                    "curItemPos:${curItemPos},+preItemPos:${prevItemPos}"
                    data.let {
                        // adapterPosition is the row's current position in the list, which may
                        // differ from the position it was bound at.
                        val clickItemPos = helper.adapterPosition
                        // The previously highlighted row is rebound so its played-text color is
                        // removed, because highlightSection colors only the row at curItemPos.
                        if (curItemPos != clickItemPos) {
                            // 刷新上一次播放的项
                            notifyItemChanged(curItemPos)
                            curItemPos = helper.adapterPosition
                        }
                        // currentPlayText and curKeyOffset are always set together, here and in
                        // onPlayProgress. highlightSection relies on this when it dereferences
                        // currentPlayText for any offset other than -1.
                        currentPlayText = sectionTimeParts[0]
                        curKeyOffset = sectionTimeParts[1].toInt()
                        // 刷新点击的播放文字
                        highlightSection(curKeyOffset, item, sectionView, helper)
                    }
                    // 重置进度
                    onTouch(playPosition)
                    // While a search is active the scroll loop stays stopped, so it does not pull
                    // the view away from the current match; otherwise it restarts after a 3 s
                    // pause.
                    if (!isSearching()) {
                        // 设置定时滚动
                        handler.removeCallbacks(scrollRunnable)
                        handler.postDelayed(scrollRunnable, 3000)
                    }
                    "scroll2progress--after:$playPosition"
                    "curItemPos:${curItemPos},preItemPos:${prevItemPos}"
                }
            }
        }
        // Returning true consumes every event on the text, so the TextView's own touch handling
        // does not run.
        return true
    }

    /**
     * 从两个播放进度时间轴的缓存中，取出下一个时间轴的一行文字和对应的开始索引，
     * 返回时间段和一个关键字开始的位置的索引 [0]:文字 [1]:关键字开始的位置的索引
     *
     * @param curProgress 当前的播放进度
     * @param caches 完整内容的播放进度时间轴
     * @param cachesFilter 过滤语气词的播放进度时间轴
     */
    private fun getSectionTimeParts(
        curProgress: Long,
        caches: ConcurrentSkipListMap<Long, String>,
        cachesFilter: ConcurrentSkipListMap<Long, String>
    ): List<String>? {
        // 当前点击播放进度的时间文字
        val sectionTimeStr = if (filterMode) {
            // Picks the time cache that matches the displayed content. Entries are strings of the
            // form text-offset; for example, a value "hello-12" yields ["hello", "12"].
            KeywordHighlighter.getNextCachedValue(cachesFilter, curProgress)
        } else {
            KeywordHighlighter.getNextCachedValue(caches, curProgress)
        }
        sectionTimeStr?.let {
            // Splits at the first hyphen: everything before it is the played text, and everything
            // after it is the start offset, which callers parse with toInt.
            val indexHead = sectionTimeStr.indexOf("-")
            val playText = sectionTimeStr.substring(0, indexHead)
            val keyOffset = sectionTimeStr.substring((indexHead + 1), sectionTimeStr.length)
            return listOf(playText, keyOffset)
        }
        // Returns null when the chosen cache has no value for this progress; both callers then
        // stop.
        return null
    }

    /**
     * Rebuilds the styled text from the plain content on every call, so old spans never carry
     * over. Played text is colored only on the row at curItemPos and only while auto-scroll is on.
     * Each keyword match gets a gray background, plus a red foreground if it is the current search
     * hit or black otherwise. Every span is checked against the content length first, since
     * setSpan rejects ranges past the end.
     */
    private fun highlightSection(
        startIndex: Int,
        bean: SectionBean,
        tvSectionContent: TextView,
        helper: ItemViewHolder
    ) {
        val sectionContent =
            if (filterMode) bean.sectionFilterContent else bean.sectionContent
        val styleSectionContent = Spannable.Factory.getInstance().newSpannable(sectionContent)
        // 当前播放的文字颜色
        if (curItemPos == helper.adapterPosition && startIndex != -1 && autoScrollEnabled) {
            // 当前播放的字体颜色 #ff477bff
            // 匹配项的字体背景色 #c8c8c8
            if (startIndex + currentPlayText!!.length <= sectionContent.length) {
                // For example, startIndex 10 with played text of length 4 colors characters 10 to
                // 13 (the end, 14, is exclusive).
                styleSectionContent.setSpan(
                    ForegroundColorSpan(Color.parseColor("#ff477bff")), startIndex,
                    startIndex + currentPlayText!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // keyPositions are start offsets found by search in the same content mode; for example,
        // keyword "ab" at positions [0, 7] gets spans 0..2 and 7..9.
        if (bean.keyword != null && bean.keyPositions.isNotEmpty()) {
            // 对匹配的关键字进行index索引
            bean.keyPositions.forEachIndexed { keyPosIndex, keyPosValue ->
                if (bean.keyword!!.length + keyPosValue <= sectionContent.length) {
                    styleSectionContent.setSpan(
                        BackgroundColorSpan(Color.parseColor("#c8c8c8")), keyPosValue,
                        keyPosValue + bean.keyword!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Only one match in the whole list is current: the row must be curSectionPos, and
                // the match's index within the row must equal curKeyIndex.
                if (curSectionPos == helper.adapterPosition && keyPosIndex == curKeyIndex) {    // 当前搜索项
                    if (bean.keyword!!.length + keyPosValue <= sectionContent.length) {
                        styleSectionContent.setSpan(
                            ForegroundColorSpan(Color.parseColor("#ff0000")),
                            keyPosValue,
                            keyPosValue + bean.keyword!!.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {    // 其他搜索项
                    if (bean.keyword!!.length + keyPosValue <= sectionContent.length) {
                        styleSectionContent.setSpan(
                            ForegroundColorSpan(Color.parseColor("#000000")), keyPosValue,
                            keyPosValue + bean.keyword!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                }

            }
        }
        // 关键字颜色匹配
        tvSectionContent.text = styleSectionContent
    }

    /**
     * 定位并滚动到当前搜索项
     */
    private fun locateSearchMatch() : Boolean{
        "当前搜索的索引：$curMatchIndex"
        // Running total of matches in the rows visited so far; the first row where curMatchIndex
        // falls below this total holds the wanted match.
        var keyPositionCountIf = 0 // 当前匹配的数量
        data.forEachIndexed { index, bean ->
            keyPositionCountIf += bean.keyPositions.size // 每段的匹配的数量
            if (curMatchIndex < keyPositionCountIf) {
                // Converts the global match index into an index within this row. With per-row
                // counts [2, 0, 3] and curMatchIndex 3, the total reaches 5 at row 2, so
                // curKeyIndex = 3 − (5 − 3) = 1 and curSectionPos = 2.
                curKeyIndex = bean.keyPositions.size - (keyPositionCountIf - curMatchIndex)
                curSectionPos = index
                "当前搜索的关键字在段落中的索引：$curKeyIndex"
                "当前搜索的关键字在段落列表中的位置：$curSectionPos"
                // getChildAt takes an index among the RecyclerView's current child views; when no
                // view is there, the scroll is skipped but the match is still reported as found.
                val findViewByPosition = recyclerView.getChildAt(curSectionPos) // 获取当前段落的项目View
                val tvSectionContent =
                    findViewByPosition?.findViewById<TextView>(R.id.tv_section_content) // 获取当前段落的内容控件
                // Scrolls so that the top of the line holding the match sits at the scroll view's
                // top, using itemTops for the row's offset.
                tvSectionContent?.let {
                    "it.keyPositions[curSearchItemIndex]:${bean.keyPositions[curKeyIndex]}"
                    // 获取想要跳转的关键字的坐标位置
                    val keyRect =
                        it.getLineRect(bean.keyPositions[curKeyIndex])
                    "rect---->left:${keyRect.left},right:${keyRect.right},top:${keyRect.top},bottom:${keyRect.bottom},"
                    "rect---findViewByPosition.top:${findViewByPosition.top}"
                    // NestedScrollView 滚动到关键字
                    nestedScrollView.smoothScrollTo(
                        0, itemTops[curSectionPos] + keyRect.top
                    )
                }
                // Returns true as soon as the match is located, whether or not a scroll happened.
                return true
            }
        }
        "当前搜索的关键字在段落中的索引：$curKeyIndex"
        "当前搜索的关键字在段落列表中的位置：$curSectionPos"
        // Returns false when curMatchIndex is not below the total match count, for example when no
        // row has matches; curKeyIndex and curSectionPos then keep their old values.
        return false
    }

    /**
     * 构建一个编辑的数据请求，在提交时使用
     *
     * @param appFileId 文件ID
     * @param id ID
     * @return 含有已修改的数据的请求数据
     */
    fun buildEditRequest(
        appFileId: String,
        id: String
    ): EditorUpdateVoiceRequest {
        // Builds one entry per section that has words, each keyed by the id of that section's
        // first word.
        val editList = mutableListOf<EditorUpdateEntity>()
        data.forEach {
            // 跳过没有wordList的段落
            if (!it.wordList.isNullOrEmpty())
                // wordList[0] exists here because the check above skips null or empty lists.
                editList.add(EditorUpdateEntity(it.wordList, it.wordList[0].id.toString()))
        }
        // The user id is read from CommonUtils.getUserId at the time of the call.
        return EditorUpdateVoiceRequest(
            appFileId,
            id,
            editList,
            CommonUtils.getUserId()
        )
    }

    /**
     * 替换指定段落的词项，主要用于编辑后同步词项数据
     *
     * @param sectionIndex 要替换词项的段落的位置，单位：段落。注意，不是句子index
     * @param wordList 要替换词项列表
     * @return List<ResultVoice.ResultDtoListBean>
     */
    fun replaceSectionWords(
        sectionIndex: Int, wordList: List<ResultVoice.ResultDtoListBean>
    ): List<ResultVoice.ResultDtoListBean> {
        // Builds a new flat list in section order; data itself is not changed. If sectionIndex is
        // out of range, the result is simply every section's current words.
        val allWordList = mutableListOf<ResultVoice.ResultDtoListBean>()
        data.forEachIndexed { index, sectionBean ->
            if (index != sectionIndex) {
                allWordList.addAll(sectionBean.wordList)
            } else {
                // The replacement words take the place of that section's words at the same point
                // in the order.
                allWordList.addAll(wordList)
            }
        }
        return allWordList
    }

    /**
     * 修改段落驳回状态
     *
     * @param rejectState 驳回状态，0:不驳回，1:已经处理，2:被驳回，默认时驳回状态的null
     * @param sectionIndex 段落位置
     */
    fun setRejectState(rejectState: Int, sectionIndex: Int) {
        // A rejection (2) also sets status to 0, which convert shows as the in-progress state.
        data[sectionIndex].isReject = rejectState
        if (rejectState == 2) data[sectionIndex].status = 0
        val startInedex = sectionIndex + 1 // 开始下标
        // The last section has no followers, so only its own row is refreshed.
        if (startInedex >= data.size) {
            notifyItemRangeChanged(sectionIndex, 1)
            return
        }
        var count = 1 // 需要刷新的数量
        if (startInedex < data.size) {
            // The new state spreads to the following sections, stopping at the next one that has
            // an editUsername. For example, with sectionIndex 2 in 6 sections and editUsername set
            // only on section 5, sections 3 and 4 change too, count becomes 3, and rows 2 to 4
            // refresh.
            for (i in startInedex until data.size) {
                if (data[i].editUsername != null) {
                    break
                }
                data[i].isReject = rejectState
                if (rejectState == 2) data[i].status = 0
                count++ // 需要刷新的数量
            }
        }
        notifyItemRangeChanged(sectionIndex, count)
    }

    /**
     * 当前播放的位置触发，高亮当前语音文字。
     *
     * @param playPosition 当前语音文字的进度时间
     */
    fun onPlayProgress(playPosition: Long) {
        // With an empty list there is no row to highlight, so the time is not even stored.
        if (data.size == 0) {
            // 防止没有数据时崩溃
            return
        }
        this.playPosition = playPosition
        // 触发录音高亮时，通过最大高的一项的值获取Item索引
        val globalProgressMap =
            if (!filterMode) playPosToItemPos.higherEntry(playPosition) else filterPlayPosToItemPos.higherEntry(
                playPosition
            )
        // higherEntry gives the first boundary strictly after the time. With boundaries {0→0,
        // 5000→0, 6000→1, 9000→1}, a time of 3000 gives row 0, 5500 gives row 1, and anything from
        // 9000 on gives null, so nothing changes.
        val recommendItemIndex: Int? = globalProgressMap?.value
        recommendItemIndex?.let {
            // Guards against map entries that point past the current list.
            if (recommendItemIndex < data.size) {
                val item = data[recommendItemIndex]
                // 找到 item 的高亮文字
                val sectionTimeParts =
                    getSectionTimeParts(playPosition, item.playTimeCaches, item.playTimeFilterCaches)
                if (sectionTimeParts.isNullOrEmpty()) {
                    return
                }
                currentPlayText = sectionTimeParts[0]
                curKeyOffset = sectionTimeParts[1].toInt()
                // The first highlighted row needs no old row refreshed; on a row change, the old
                // row is rebound to drop its color.
                if (curItemPos == -1) curItemPos = recommendItemIndex
                else if (recommendItemIndex != curItemPos) {
                    prevItemPos = curItemPos
                    curItemPos = recommendItemIndex
                    notifyItemChanged(prevItemPos)
                }
                // The current row is rebound on every progress call so its colored span follows
                // the new offset.
                notifyItemChanged(curItemPos)
            }
        }
    }

    /**
     * 设置滚动控件与相关的控件列表，用于自动滚动
     *
     * @param nestedScrollView 滚动控件
     * @param itemTops 滚动控件的子控件的顶部位置
     * @param sectionTextViews 滚动控件的文字控件列表
     */
    fun bindScrollViews(
        nestedScrollView: NestedScrollView,
        itemTops: MutableList<Int>,
        sectionTextViews: List<TextView>
    ) {
        // All three must be set before auto-scroll runs, because scrollRunnable reads them.
        // itemTops and sectionTextViews are indexed by the same position as curItemPos.
        this.nestedScrollView = nestedScrollView
        this.itemTops = itemTops
        this.sectionTextViews = sectionTextViews
    }

    /**
     * 执行搜索操作
     * 搜索的数量和进度通过[searchCallback]回调
     *
     * @param keyword 需要搜索的关键字
     */
    @SuppressLint("NotifyDataSetChanged")
    fun search(keyword: String) {
        // Searching for the same keyword again does nothing, so the current match position is
        // kept.
        if (this.keyword == keyword) return
        // Stops auto-scroll so the view stays on the search hit.
        handler.removeCallbacks(scrollRunnable)
        curMatchIndex = 0
        this.keyword = keyword
        // Matches are sought in the content of the current mode, so their offsets fit the text
        // that convert displays.
        data.forEachIndexed { index, bean ->
            val sectionContent =
                if (filterMode) bean.sectionFilterContent else bean.sectionContent
            if (sectionContent.contains(keyword)) {
                // 存在关键字
                bean.keyword = keyword
                val content = if (filterMode) {
                    // 精简模式
                    bean.sectionFilterContent
                } else {
                    // 原文模式
                    bean.sectionContent
                }
                var startIndex = content.indexOf(keyword)
                // Restarting at startIndex + 1 also finds overlapping hits; for example, "aa" in
                // "aaa" gives positions 0 and 1.
                while (startIndex != -1) {
                    bean.keyPositions.add(startIndex)
                    startIndex = content.indexOf(keyword, startIndex + 1)
                }
                // Only rows that contain a match are rebound.
                notifyItemChanged(index)
                matchCount += bean.keyPositions.size
            }
        }
        // Moves to match 0, the first hit in list order, and then records it as the last hit so
        // stepSearch can later clear its red color.
        locateSearchMatch()
        lastKeyIndex = curKeyIndex
        lastSectionPos = curSectionPos
        // The callback receives the zero-based current index and the total.
        searchCallback(curMatchIndex, matchCount)
    }

    /**
     * 初始化播放位置的时间轴数据。
     *
     * @param playPosWithItemPos 非过滤语气词的播放位置的时间轴
     * @param filterPlayPosWithItemPos 过滤语气词的播放位置的时间轴
     */
    fun setPlayPosMaps(
        playPosWithItemPos: ConcurrentSkipListMap<Long, Int>,
        filterPlayPosWithItemPos: ConcurrentSkipListMap<Long, Int>
    ) {
        // Copies the entries into the adapter's own maps, so later changes to the passed maps are
        // not seen here.
        this.playPosToItemPos.clear()
        this.playPosToItemPos.putAll(playPosWithItemPos)
        this.filterPlayPosToItemPos.clear()
        this.filterPlayPosToItemPos.putAll(filterPlayPosWithItemPos)
    }

    /**
     * 执行搜索列表的定位，并通过[searchCallback]同步搜素界面的信息。
     *
     * @param next
     *  - true  搜索下一项，当已经搜索到最后一项是，搜索到第一项
     *  - false 搜索上一项，当已经搜索到第一项时，搜索到最后一项
     */
    fun stepSearch(next: Boolean) {
        // Wraps around at both ends: with 5 matches, next from 4 gives 0, and previous from 0
        // gives 4.
        curMatchIndex = if (next) {
            (curMatchIndex + 1) % (matchCount)
        } else {
            if (curMatchIndex > 0) ((curMatchIndex - 1)) else (matchCount - 1)
        }
        val hasMatch = locateSearchMatch()
        if (hasMatch) {
            // The row of the previous hit is rebound so its match turns black again, and the new
            // hit's row is rebound so its match turns red.
            if (lastSectionPos != -1) {
                notifyItemChanged(lastSectionPos)
            }
            notifyItemChanged(curSectionPos)
            lastKeyIndex = curKeyIndex
            lastSectionPos = curSectionPos
            searchCallback(curMatchIndex, matchCount)
        }
    }

    /**
     * 对语气词过滤
     *
     * @param isFilterMode 是否为精简模式
     * @param autoUpdate 是否刷新Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setFilterMode(isFilterMode: Boolean, autoUpdate: Boolean) {
        // Only changes which content and caches later binds, taps and progress calls use; with
        // autoUpdate false, the visible rows stay as they are until they are rebound.
        this.filterMode = isFilterMode
        if (autoUpdate) notifyDataSetChanged()
    }

    /**
     * 收集列表中的所有词项，除了指定索引下的段落的词项
     *
     * @param sectionIndex 不包括此段落的词项
     * @return List<ResultVoice.ResultDtoListBean>
     */
    fun collectWordsExcept(sectionIndex: Int): List<ResultVoice.ResultDtoListBean> {
        // Works like replaceSectionWords without a replacement: the words of sectionIndex are
        // simply left out, and data is unchanged.
        val allWordList = mutableListOf<ResultVoice.ResultDtoListBean>()
        data.forEachIndexed { index, sectionBean ->
            if (index != sectionIndex) {
                allWordList.addAll(sectionBean.wordList)
            }
        }
        return allWordList
    }

    /**
     * 屏蔽自动滚动
     */
    fun pauseAutoScroll() {
        autoScrollEnabled = false
        // Removing the callback ends the self-reposting loop.
        handler.removeCallbacks(scrollRunnable)
    }

    /**
     * 恢复自动滚动
     */
    fun resumeAutoScroll() {
        autoScrollEnabled = true
        if (!isSearching()) {
            handler.removeCallbacks(scrollRunnable)
            // Restarts the loop after 500 ms unless a search holds it off; removing the callback
            // first keeps just one run pending.
            handler.postDelayed(scrollRunnable, 500)
        }
    }

    /**
     * 取消搜索的关键字，并刷新列表项
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSearch() {
        // Auto-scroll resumes 3 s after the search is cleared, if it is enabled.
        handler.removeCallbacks(scrollRunnable)
        if (autoScrollEnabled) {
            handler.postDelayed(scrollRunnable, 3000)
        }
        // 刷新搜索的项列表项
        if (isSearching()) data.forEachIndexed { index, bean ->
            if (bean.keyPositions.isNotEmpty()) {
                // Dropping the keyword and positions from each bean means highlightSection paints
                // no matches at the next bind.
                bean.keyword = null
                bean.keyPositions.clear()
                notifyItemChanged(index)
            }
        }
        // Setting keyword to null ends searching as seen by isSearching, which the scroll loop and
        // touch handling both check.
        keyword = null
        matchCount = 0
        curKeyIndex = -1
        curSectionPos = -1
        lastKeyIndex = -1
        lastSectionPos = -1
    }

    /**
     * 是否搜索中
     */
    fun isSearching() = keyword != null

    /**
     * Binds one row. It first chooses the dispatch header, status text and edit button from flag,
     * isNormal, editUsername, isRead, status, isReject and rejectNum. It then shows the content in
     * the current mode with highlights and installs the touch handler. Branches set visibility
     * explicitly because rows are reused.
     */
    override fun convert(helper: ItemViewHolder, item: SectionBean) {
        val bean = item as SectionBean
        val rlDispatch = helper.findView<View>(R.id.rl_dispatch) // 校对管理
        val tvSectionContent = helper.findView<TextView>(R.id.tv_section_content) // 文本内容
        val rlReject = helper.findView<View>(R.id.rl_reject) // 显示是否驳回
        // The reject panel is hidden up front and shown only by the branches that need it, so a
        // recycled row does not keep it.
        rlReject.visibility = View.GONE // 默认隐藏

        // When flag or isNormal is set, no dispatch header is shown, and the edit icon follows
        // isShowEdit.
        if (bean.flag || bean.isNormal) {
            helper.setVisible(R.id.tv_edit, bean.isShowEdit) // 是否显示编辑图标
            rlDispatch.visibility = View.GONE // 校对管理弹框 默认不显示
        } else {
            // A row with an editUsername shows the header naming the editor and the state of the
            // edit.
            if (bean.editUsername != null) {
                rlDispatch.visibility = View.VISIBLE // 显示校对管理弹框
                helper.setText(R.id.tv1, "以下文字由 ")
                helper.setText(R.id.tv_edit_username, bean.editUsername)
                helper.setText(R.id.tv2, " 精校")
                // isRead 0 shows the unread state and hides editing, whatever the other fields
                // hold.
                if (bean.isRead == 0) { // isRead 是否阅读 0 未阅读
                    helper.setText(R.id.tv_dispatch_status, "未读")
                    helper.setTextColor(
                        R.id.tv_dispatch_status,
                        ContextCompat.getColor(context, R.color.color_gray_909ab2)
                    )
                    helper.setVisible(R.id.tv_edit, false) // 隐藏编辑按钮
                } else {
                    val curDispatchNum = bean.status // 当前派发状态
                    // Status 0 means in progress. A rejected row (isReject 2) with rejectNum above
                    // 0 reads as being re-checked, and any rejected row shows a notice without the
                    // cancel and confirm buttons.
                    if (curDispatchNum == 0) { // 当前派发状态 进行中
                        helper.setVisible(R.id.tv_edit, false) // 隐藏编辑按钮
                        if (bean.isReject == 2 && bean.rejectNum > 0) {
                            helper.setText(R.id.tv_dispatch_status, "重新校对中")
                        } else {
                            helper.setText(R.id.tv_dispatch_status, "进行中")
                        }
                        helper.setTextColor(
                            R.id.tv_dispatch_status,
                            ContextCompat.getColor(context, R.color.color_red_f64102)
                        )
                        if (bean.isReject != null && bean.isReject == 2) { // 驳回（0：不驳回，1：已经处理，2：被驳回）
                            rlReject.visibility = View.VISIBLE // 显示驳回提示
                            helper.setText(R.id.tv_desc, "您已将本次校对结果驳回，请等待对方重新校对...") // 提示语
                            helper.setVisible(R.id.tv_cancel, false) // 隐藏取消按钮
                            helper.setVisible(R.id.tv_confirm, false) // 隐藏确认按钮
                        }
                    } else {
                        // For a submitted row that is not rejected, the panel asks whether the
                        // result is acceptable and offers cancel and confirm, whose clicks go to
                        // the adapter's child click listeners; rejectNum above 0 marks a
                        // resubmission.
                        if (bean.isReject == 0) { // 驳回（0：不驳回，1：已经处理，2：被驳回）
                            rlReject.visibility = View.VISIBLE // 显示驳回提示
                            helper.setText(R.id.tv_desc, "您对校对结果是否满意？") // 提示语
                            helper.setVisible(R.id.tv_cancel, true) // 显示取消按钮
                            helper.setVisible(R.id.tv_confirm, true) // 显示确认按钮


                            if (bean.rejectNum > 0) { // 被驳回 重新校对
                                helper.setText(R.id.tv_dispatch_status, "已重新提交")
                                helper.setTextColor(
                                    R.id.tv_dispatch_status,
                                    ContextCompat.getColor(context, R.color.color_ast_dispatch_finished)
                                )
                                helper.addOnClickListeners(R.id.tv_cancel, R.id.tv_confirm)
                            } else {
                                helper.setText(R.id.tv_dispatch_status, "已提交")
                                helper.setTextColor(
                                    R.id.tv_dispatch_status,
                                    ContextCompat.getColor(context, R.color.color_ast_dispatch_finished)
                                )
                                helper.addOnClickListeners(R.id.tv_cancel, R.id.tv_confirm)
                            }
                            helper.setVisible(R.id.tv_edit, true) // 显示编辑按钮
                        } else if (bean.isReject == 1) { // 驳回（0：不驳回，1：已经处理，2：被驳回）
                            // A handled row (isReject 1) shows as completed and allows editing,
                            // without the panel.
                            helper.setText(R.id.tv_dispatch_status, "已完成")
                            helper.setTextColor(
                                R.id.tv_dispatch_status,
                                ContextCompat.getColor(context, R.color.color_ast_dispatch_finished)
                            )
                            rlReject.visibility = View.GONE
                            helper.setVisible(R.id.tv_edit, true) // 显示编辑
                        } else {
                            // Any other isReject value, null included, shows as submitted without
                            // editing.
                            helper.setText(R.id.tv_dispatch_status, "已提交")
                            helper.setTextColor(
                                R.id.tv_dispatch_status,
                                ContextCompat.getColor(context, R.color.color_ast_dispatch_finished)
                            )
                            rlReject.visibility = View.GONE
                            helper.setVisible(R.id.tv_edit, false) // 隐藏编辑按钮
                        }
                    }
                }
            } else { // 派发管理图标
                // For rows without an editUsername, editing is allowed only when the row is
                // handled, or when it is not rejected and its status is not 0.
                rlDispatch.visibility = View.GONE // 校对管理弹框 默认不显示
                if (bean.isReject != null && bean.isReject == 1) { // 驳回（0：不驳回，1：已经处理，2：被驳回）
                    helper.setVisible(R.id.tv_edit, true) // 显示编辑按钮
                } else if (bean.isReject != null && bean.isReject == 0 && bean.status != 0) { // 驳回（0：不驳回，1：已经处理，2：被驳回）
                    helper.setVisible(R.id.tv_edit, true) // 显示编辑按钮
                } else {
                    helper.setVisible(R.id.tv_edit, false) // 隐藏编辑按钮
                }
            }
        }
        helper.setText(R.id.tv_time, bean.startTime)
        helper.addOnClickListeners(R.id.tv_edit)

        // 显示精简还是全文
        tvSectionContent.text = if (filterMode) bean.sectionFilterContent else bean.sectionContent
        // curKeyOffset is passed for every row, but highlightSection uses it only on the row at
        // curItemPos.
        val startIndex = curKeyOffset
        highlightSection(startIndex, bean, tvSectionContent, helper)
        // The listener captures this bind's bean, so it is set again on each bind to match the
        // reused row.
        tvSectionContent.setOnTouchListener { view, event ->
            onSectionTouch(bean, helper, tvSectionContent, view, event)
        }
    }

    /**
     * 根据每个段落的播放时间缓存，建立播放位置到段落位置的映射
     */
    fun buildPlayPosMaps() {
        // 初始化过滤语气词和未过滤语气词的播放位置的相应项的数据
        data.forEachIndexed { index, sectionBean ->
            val lowerProgressKeyWithoutFilter =
                sectionBean.playTimeCaches.firstKey()
            // Only each section's first and last cache keys are stored, which is enough for
            // higherEntry in onPlayProgress to find the section whose range ends after a given
            // time. Entries are added to what the maps already hold, and firstKey throws on an
            // empty cache, so every section needs entries in both caches.
            playPosToItemPos[lowerProgressKeyWithoutFilter] = index
            val upperProgressKeyWithoutFilter =
                sectionBean.playTimeCaches.lastKey()
            playPosToItemPos[upperProgressKeyWithoutFilter] = index
            val lowerProgressKeyWithFilter =
                sectionBean.playTimeFilterCaches.firstKey()
            // The condensed-mode map is built the same way from playTimeFilterCaches.
            filterPlayPosToItemPos[lowerProgressKeyWithFilter] = index
            val upperProgressKeyWithFilter =
                sectionBean.playTimeFilterCaches.lastKey()
            filterPlayPosToItemPos[upperProgressKeyWithFilter] = index
        }
    }

    /**
     * Set in onAttachedToRecyclerView; scrollRunnable and locateSearchMatch read it.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // scrollState mirrors the latest RecyclerView scroll state for code outside the
                // adapter.
                scrollState = newState
                // Any drag or fling cancels the pending auto-scroll; once the list is idle again
                // and no search is active, auto-scroll restarts after 3 s.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动后，重新开始定时自动滚动
                    if (!isSearching() && autoScrollEnabled) {
                        handler.removeCallbacks(scrollRunnable)
                        handler.postDelayed(scrollRunnable, 3000)
                    }
                } else {
                    handler.removeCallbacks(scrollRunnable)
                }
            }
        })
        // With no item animator, the many notifyItemChanged calls rebind rows in place without a
        // change animation.
        recyclerView.itemAnimator = null
    }


    companion object {
        /**
         * 获取指定行的 Rect。
         *
         * @param targetOffset 想要获取其所在行 Rect 的目标字符偏移量
         */
        private fun TextView.getLineRect(targetOffset: Int): Rect {
            // Uses the TextView's Layout directly, so the view must already be laid out. The
            // returned Rect is in layout coordinates, which callers add to the row's top.
            val targetLine = layout.getLineForOffset(targetOffset)
            val targetRect = Rect()
            layout.getLineBounds(targetLine, targetRect)
            return targetRect
        }

        /**
         * 构建一个全量的编辑数据请求
         *
         * @param appFileId 文件ID
         * @param id ID
         * @param list 所有词项
         */
        @JvmStatic
        fun buildEditRequestWithWords(
            appFileId: String,
            id: String,
            list: MutableList<ResultVoice.ResultDtoListBean>
        ): EditorUpdateVoiceRequest {
            // A single entry holds all of list, keyed by the id of its first word, so list must
            // not be empty.
            val mutableListOf = mutableListOf<EditorUpdateEntity>()
            mutableListOf.add(EditorUpdateEntity(list, list[0].id.toString()))
            // Works like buildEditRequest, but sends the given words as one entry instead of one
            // entry per section.
            return EditorUpdateVoiceRequest(
                appFileId,
                id,
                mutableListOf,
                CommonUtils.getUserId()
            )
        }

    }
}
