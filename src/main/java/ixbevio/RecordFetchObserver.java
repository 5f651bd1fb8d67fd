/*
 * Consumes the locally built record for an app file id, then calls ApiClient.markConvertComplete
 * with "0" for the same file. When a local record exists, the caller's callback gets it first and
 * the server call runs with a fresh ApiCallback. Without one, the caller's callback waits for the
 * server result. A failed local lookup goes straight to the server call with the caller's
 * callback.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public final class RecordFetchObserver extends ErrorHandlingObserver {
    
    final RecordListPresenter presenter;
    final String appFileId;
    final ApiCallback callback;

    public RecordFetchObserver(RecordListPresenter presenter, String appFileId, ApiCallback callback) {
        this.presenter = presenter;
        this.appFileId = appFileId;
        this.callback = callback;
    }

    @Override
    public final void handleError(Throwable throwable) {
        ApiClient.markConvertComplete(this.appFileId, "0", this.callback);
    }

    @Override
    public final void onNext(Object value) {
        ApiCallback nextCallback;
        ConvertRecordEntity record = (ConvertRecordEntity) value;
        if (record != null) {
            // The cached record is delivered at once; the server result is then fetched silently.
            this.callback.onSuccess(record);
            nextCallback = new ApiCallback<>();
        } else {
            // With no local record, the server result is the only answer the caller receives.
            nextCallback = this.callback;
        }
        ApiClient.markConvertComplete(this.appFileId, "0", nextCallback);
    }
}
