package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

/**
 * Handles a server rename. On success the row with the record's appFileID shows the new name. On
 * failure the old name stays.
 */
public final class RenameCallback extends SimpleCallback<Object> {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;
    final String newName;


    public RenameCallback(RecordCache presenter, ConvertRecordEntity record, String name) {
        recordCache = presenter;
        entity = record;
        newName = name;
    }

    @Override
    public void onError4(String message) {
        ((AstListFragment) recordCache.view).hideLoading();
        ToastUtil.showToast("改名失败 请检查网络");
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtil.showToast("改名成功");
        ((AstListFragment) recordCache.view).hideLoading();
        ((AstListFragment) recordCache.view).updateRecordName(entity.getAppFileID(), newName);
    }

    @Override
    public void onSubscribe2(Disposable d) {
        recordCache.addDisposable(d);
    }
}
