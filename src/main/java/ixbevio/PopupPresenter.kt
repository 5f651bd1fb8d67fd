/*
 * Abstract presenter for ConvertRecordView2; subclasses supply lifecycle hooks, start, popup
 * requests and dismissal.
 */
package ixbevio

import com.evledex.asrsdk.bean.PopupInfoRequest

abstract class PopupPresenter : RecordPresenter<ConvertRecordView2> {

    constructor(view: ConvertRecordView2) : super(view)

    abstract fun onDestroy()

    abstract fun onPause()

    abstract fun start()

    abstract fun requestPopupInfo(request: PopupInfoRequest)

    abstract fun dismissPopup()
}
