/*
 * Styles a TextView's text with a reading-progress color and keyword highlights, caching spans per
 * character offset so later calls recolor or move the same span objects instead of stacking
 * duplicates. updateHighlight is the entry point. It either edits the Spannable already in the
 * TextView or, when needsRebuild is set, styles a fresh copy of cacheValue and installs it. The
 * state field and the last* fields carry results between calls, so unchanged input returns early
 * and a focus move repaints only two keywords.
 */
package ixbevio

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.util.concurrent.ConcurrentSkipListMap

class KeywordHighlighter {
    /**
     * The color is read from a mutable property at draw time, so recoloring an attached span takes
     * effect on the next redraw without setting it again.
     */
    private class SearchKeySpan(var color: Int) : ForegroundColorSpan(color) {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = color
        }
    }

    companion object {
        /**
         * Returns the value under the smallest key strictly above l, and -1 yields null. With keys
         * 100 and 200, l = 100 gives the value at 200, while l = 200 gives null.
         */
        fun getNextCachedValue(caches: ConcurrentSkipListMap<Long, String>, l: Long): String? {
            if (l == -1L) return null
            return caches.higherEntry(l)?.value
        }

        private fun applySpans(
            spannable: Spannable,
            span: ForegroundColorSpan,
            bgSpan: BackgroundColorSpan?,
            start: Int,
            end: Int
        ) {
            bgSpan?.let {
                spannable.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Setting a span object already in the text moves it to the new range instead of
            // adding a copy.
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * This is the reuse path: an existing span at pos keeps its identity and only changes
         * color.
         */
        private fun foregroundSpanOf(highlighter: KeywordHighlighter, pos: Int, color: String): SearchKeySpan {
            return highlighter.getForegroundSpan(pos, color, false)
        }
    }

    /**
     * Both maps are keyed by a keyword's start offset and are emptied only in updateHighlight
     * while state is 2.
     */
    private val backgroundSpans = HashMap<Int, BackgroundColorSpan>()
    private val foregroundSpans = HashMap<Int, SearchKeySpan>()

    // 创建/获取关键字的灰色背景span(#c8c8c8)
    private fun getBackgroundSpan(pos: Int): BackgroundColorSpan {
        var span = backgroundSpans[pos]
        if (span == null) {
            span = BackgroundColorSpan(Color.parseColor("#c8c8c8"))
            backgroundSpans[pos] = span
        }
        return span
    }

    // 创建/获取ForegroundColorSpan
    private fun getForegroundSpan(pos: Int, color: String, isNew: Boolean, spannable: Spannable? = null): SearchKeySpan {
        // A fresh span replaces the cached one, and the old one is detached from spannable first
        // when both exist, so one keyword never keeps two foreground spans.
        if (isNew) {
            val span = SearchKeySpan(Color.parseColor(color))

            val existingSpan = foregroundSpans[pos]
            // 移除旧的ForegroundSpan
            if (existingSpan != null && spannable != null) {
                spannable.removeSpan(existingSpan)
            }

            foregroundSpans[pos] = span
            return span
        }

        val span = foregroundSpans[pos]
        if (span == null) {
            //再新建一个
            val newSpan = SearchKeySpan(Color.parseColor(color))
            foregroundSpans[pos] = newSpan
            return newSpan
        } else {
            //  如果存在，复用已有的ForegroundColorSpan但是更改颜色
            span.color = Color.parseColor(color)
            return span
        }
    }

    private val progressiveSpan = ForegroundColorSpan(Color.parseColor("#ff477bff"))

    @JvmField
    var state = 2 // 0:全关焦点，1：有关键字处于焦点状态，2：不在文本关键字范围
    private var lastKeyword : String? = null
    private var lastKeyIndex : Int? = null
    private var lastProgressive : StringBuilder? = null
    private var lastStartIndex : Int? = null
    @JvmField
    var needsRebuild = false
    var lastUpdateTime : Long = 0
    @JvmField
    var curPlayIndex = -1

    /**
     * With entries 0→5 and 1000→12, ms = 1500 sets curPlayIndex to 1000 and returns 12. An ms
     * below every key sets -1 and returns 0.
     */
    fun seekFloorValue(ms : Int, filterIndexCaches : ConcurrentSkipListMap<Int, Int>): Int {
         filterIndexCaches.floorEntry(ms)?.let {
            curPlayIndex = it.key
            return it.value
        }

        curPlayIndex = -1
        return 0
    }

    /**
     * Clearing lastKeyIndex defeats the next early return, since a non-null curIndex never equals
     * null.
     */
    fun reset() {
        state = 2
        lastKeyword = null
        lastKeyIndex = null
    }

    private fun highlightAll(keyword: String, spannable: Spannable, curIndex: Int, positions: List<Int>) {
        val keyLen = keyword.length

        for (i in positions.indices) {
            val pos = positions[i]
            applySpans(
                spannable,
                foregroundSpanOf(this, pos, if (i == curIndex) "#ff0000" else "#000000"),
                getBackgroundSpan(pos),
                pos,
                pos + keyLen
            )
        }
    }

    /**
     * 基于最近的缓存索引进行高亮替换
     * 其中updateKeyword必须为true才会去更新keyword的样式
     */
    fun updateHighlight(
        updateKeyword: Boolean,
        tvContent: TextView,
        progressive: StringBuilder,
        cacheValue: String,
        startIndex: Int,
        keyword: String?,
        indexList: List<Int>,
        curIndex: Int
    ) {
        // Skips all work when no rebuild is flagged and progress text, start, keyword and focused
        // index all match the previous call.
        if (!needsRebuild && (lastProgressive?.toString() == progressive.toString() && startIndex == lastStartIndex && keyword == lastKeyword && curIndex == lastKeyIndex)) return

        // 需要重建时新建SpannableString，否则复用TextView中的Spannable
        val spannable = if (!needsRebuild) {
            // The TextView's text must already be a Spannable, or this cast throws.
            val span = tvContent.text as Spannable
            // 清理旧spans
            if (state == 2 && backgroundSpans.isNotEmpty()) {
                backgroundSpans.values.forEach { span.removeSpan(it) }
                foregroundSpans.values.forEach { span.removeSpan(it) }
            }
            span
        } else {
            SpannableString(cacheValue)
        }

        if (state == 2){
            backgroundSpans.clear()
            foregroundSpans.clear()
        }

        // 渐进式识别高亮
        progressive.toString().also {
            val pLen = it.length
            // The progress span is set only when it is non-empty and fits inside cacheValue.
            if (pLen > 0 && startIndex + progressive.length <= cacheValue.length) {
                spannable.setSpan(
                    progressiveSpan,
                    startIndex,
                    startIndex + progressive.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (keyword != null) {
                    // 关键字高亮处理
                    var idx = cacheValue.indexOf(keyword, startIndex)
                    val keyLen = keyword.length
                    // curIndex must be a valid index into indexList.
                    val curPos = indexList[curIndex]
                    val end = startIndex + pLen

                    while (idx != -1 && idx <= end) {
                        if (idx == curPos) {
                            applySpans(
                                spannable,
                                getForegroundSpan(idx, "#ff0000", true, spannable),
                                getBackgroundSpan(idx),
                                idx,
                                idx + keyLen
                            )
                        } else {
                            applySpans(
                                spannable,
                                getForegroundSpan(idx, "#000000", true, spannable),
                                getBackgroundSpan(idx),
                                idx,
                                idx + keyLen
                            )
                        }

                        // Searching from idx + 1 also finds overlapping matches.
                        idx = cacheValue.indexOf(keyword, idx + 1)
                    }
                }
            }
        }

        if (updateKeyword && keyword != null) {
            // In state 0 every position is painted once and the state becomes 1. Later calls
            // repaint only the previous and current focus.
            if (state == 0) {
                highlightAll(keyword, spannable, curIndex, indexList)
                state = 1
            }else{
                val keyLen = keyword.length

                // 重置上一个关键字高亮
                if (lastKeyIndex != null) {
                    // lastKeyIndex is resolved against this call's indexList, so it names the old
                    // position only if the list is unchanged.
                    val lastPos = indexList[lastKeyIndex!!]
                    applySpans(
                        spannable,
                        foregroundSpanOf(this, lastPos, "#000000"),
                        getBackgroundSpan(lastPos),
                        lastPos,
                        lastPos + keyLen
                    )
                }

                // 关键字高亮处理
                val pos = indexList[curIndex]
                applySpans(
                    spannable,
                    foregroundSpanOf(this, pos, "#ff0000"),
                    getBackgroundSpan(pos),
                    pos,
                    pos + keyLen
                )
            }
        }

        // 更新状态缓存
        lastProgressive = progressive
        // These values feed the early-return check of the next call.
        lastStartIndex = startIndex
        lastKeyword = keyword
        lastKeyIndex = curIndex

        // Invalidating is enough when the TextView's own Spannable was edited in place.
        if (!needsRebuild){
            tvContent.invalidate()
            return
        }

        // The rebuilt copy is installed, and the flag is cleared so later calls edit it in place.
        tvContent.text = spannable
        needsRebuild = false
    }
}
