/*
 * Base for presenters of a ConvertRecordView, adding status, message and load hooks.
 */
package ixbevio

abstract class BaseViewPresenter(view: ConvertRecordView) : RecordPresenter<ConvertRecordView>(view) {

    abstract fun updateStatus(toTrans: Boolean, size:Int)

    abstract fun showMessage(msg: String?)

    abstract fun load()


}
