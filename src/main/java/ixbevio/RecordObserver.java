/*
 * Receives the result of a local record lookup, and every path then asks
 * RecordApiHelper.markConvertComplete for the server copy. On a local hit the record goes to
 * callback at once, and the server result is forwarded to the same callback through
 * EntityCallbackAdapter, so callback may succeed twice. On a miss or an error, the server result
 * goes to callback directly.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

final class RecordObserver extends ErrorHandlingObserver {
    final AsrRecordPresenter presenter;
    final String appFileId;
    final String type;
    final SimpleCallback callback;
    RecordObserver(AsrRecordPresenter presenter, String appFileId, String type, SimpleCallback callback) {
        super();
        this.presenter = presenter;
        this.appFileId = appFileId;
        this.type = type;
        this.callback = callback;
    }

    public final void handleError(Throwable th) {
        String message = "----onErrorFail---->" + th.getMessage();
        th.printStackTrace();
        RecordApiHelper.markConvertComplete(appFileId, type, callback);
    }

    public final void onNext(Object value) {
        ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) value;
        if (convertRecordEntity != null) {
            callback.onSuccess(convertRecordEntity);
            RecordApiHelper.markConvertComplete(appFileId, type, new EntityCallbackAdapter(this));
            return;
        }
        RecordApiHelper.markConvertComplete(appFileId, type, callback);
    }
}
