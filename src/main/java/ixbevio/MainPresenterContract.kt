/*
 * Receives synced records split into completed and failed lists.
 */
package ixbevio

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity

/**
 * RecordSyncManager 的监听方：同步到转写完成或失败的记录时回调
 */
interface MainPresenterContract {
    fun onRecordsChanged(completes: List<ConvertRecordEntity>, fails: List<ConvertRecordEntity>)
}
