/*
 * Declares the record-list hooks that presenters over an AstListView must implement.
 */
package ixbevio

/**
 * Presenter基类
 */
abstract class RecordPresenterBase(view: AstListView) : BasePresenter<AstListView>(view) {
    abstract fun setRecentRecords(recentRecordList: List<String>)
    abstract fun findIndex(audioId: String?): Int
}
