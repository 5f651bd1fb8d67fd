/*
 * Observer for a local rename: on success it shows a toast, hides loading and renames the view row
 * by appFileID.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class RenameSubscriber extends ErrorHandlingObserver<Object> {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;
    final String newName;


    public RenameSubscriber(RecordCache presenter, ConvertRecordEntity record, String name) {
        recordCache = presenter;
        entity = record;
        newName = name;
    }


    @Override
    public void onNext(Object value) {
        ToastUtil.showToast("改名成功");
        recordCache.view.hideLoading();
        recordCache.view.updateRecordName(entity.getAppFileID(), newName);
    }

    @Override
    public void handleError(Throwable e) {
        // On error, loading is hidden and the view is left unchanged.
        recordCache.view.hideLoading();
        ToastUtil.showToast("改名失败");
    }
}
