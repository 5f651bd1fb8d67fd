/*
 * Handles the result of saving a record, where the result is the server id as a string. On success
 * it hides loading, shows a toast, and finds the first adapter row with the saved app file id
 * whose id is empty or equal to the returned id. That row takes the id, loses its cache flag and
 * is redrawn. Errors hide loading and show the message.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

public final class SaveResultCallback extends ApiCallback {
    
    final RecordListPresenter presenter;
    final String appFileId;

    public SaveResultCallback(RecordListPresenter presenter, String appFileId) {
        this.presenter = presenter;
        this.appFileId = appFileId;
    }

    @Override
    public final void onRequestSubscribed(Disposable d) {
        this.presenter.addDisposable(d);
    }

    @Override
    public final void onSuccess(Object result) {
        String recordId = (String) result;
        this.presenter.view.hideLoading();
        ToastUtil.showToast("\u4fdd\u5b58\u6210\u529f");
        AstListFragment2 fragment = this.presenter.view;
        String fileId = this.appFileId;
        // Without an adapter nothing is updated, though the success toast has already been shown.
        if (fragment.adapter != null) {
            // Attach the returned id to the saved row and drop its cache marker.
            for (int i = 0; i < fragment.adapter.getData().size(); i++) {
                ConvertRecordEntity record = fragment.adapter.getData().get(i);
                // A row with a different non-empty id is skipped, so another record with the same
                // file id keeps its id; an empty fileId matches no row.
                if (!TextUtils.isEmpty(fileId) && fileId.equals(record.getAppFileID())
                        && (TextUtils.isEmpty(record.getId()) || record.getId().equals(recordId))) {
                    // An empty returned id leaves the row's id unchanged but still clears the
                    // flag.
                    if (!TextUtils.isEmpty(recordId)) {
                        record.setId(recordId);
                    }
                    record.setHaveAudioRecordCache(false);
                    // Adapter positions include header views, so data index 0 with one header is
                    // position 1.
                    fragment.adapter.notifyItemChanged(i + fragment.adapter.getHeaderLayoutCount());
                    // Only the first matching row is updated.
                    return;
                }
            }
        }
    }

    @Override
    public final void onError(String message) {
        AstListFragment2 fragment = this.presenter.view;
        fragment.hideLoading();
        ToastUtil.showToast(message);
    }
}
