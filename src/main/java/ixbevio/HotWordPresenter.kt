/*
 * Loads the known hot words from two requests into one lowercase-keyed map, and classifies a typed
 * word against it. findIndex returns 1 for empty input, 3 for input of one character or less, 2
 * for a word already in the map, and 0 otherwise, the same codes updateHintText displays.
 * setRecentRecords submits the list and drives the view's loading state.
 */
package ixbevio

import com.evledex.asrsdk.bean.ast.UploadHotWordRequest
import java.util.Locale

class HotWordPresenter(v: AstListView) : RecordPresenterBase(v) {

    private val hotWords = HashMap<String, Boolean>()

    override fun findIndex(content: String?): Int {
        if (content.isNullOrEmpty()) {
            return 1
        }
        if (content.length <= 1) {
            return 3
        }
        // Keys are stored and looked up lowercased with Locale.ROOT, so the match ignores case
        // without depending on the device locale.
        val word = content.lowercase(Locale.ROOT)
        val b = hotWords[word]
        return when {
            b == true -> {
                2
            }
            else -> 0
        }
    }

    override fun setRecentRecords(words: List<String>) {
        // An empty list is rejected before any loading state or request starts.
        if (words.isEmpty()) {
            ToastUtil.showToast("请输入热词")
            return
        }
        view.onLoadingStarted()
        this.subscribeHttpData(ApiClient.getService().submitHotword(UploadHotWordRequest(words)),
            {
                view.hideLoading()
                view.onLoadingFinished()
            },
            {
                view.showMessage(it)
                ToastUtil.showToast("提交失败:" + it)
                view.onLoadingFinished()
            }
        )
    }

    init {
        hotWords.clear()
        subscribeWithCallbacks(ApiClient.getService().getHotWords("1"),
            {
                // The response holds one comma-separated string. Pieces are not trimmed, so a
                // space after a comma stays part of the key.
                val items: List<String> = this!!.words.split(",")
                items.forEach { s ->
                    hotWords[s.lowercase(Locale.ROOT)] = true
                }
            },
            {
                // Each request hands the same shared map to the view, so the view sees the words
                // from whichever requests have been merged so far.
                view.setSelectedStates(hotWords)
            },
            null
        )
        subscribeWithCallbacks(ApiClient.getService().listAllHotWords(),
            {
                this!!.forEach { word ->
                    hotWords[word.lowercase(Locale.ROOT)] = true
                }
            },
            {
                view.setSelectedStates(hotWords)
            },
            null
        )
    }
}
