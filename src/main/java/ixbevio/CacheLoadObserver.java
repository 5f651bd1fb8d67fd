/*
 * Receives the audio cache found for a file and passes it, with the caller's callback, to
 * AudioRecordSyncPresenter.uploadRecord; if the lookup fails, the callback gets onSuccess(null)
 * instead of an error.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

public final class CacheLoadObserver extends ErrorHandlingObserver {
    
    final RecordListPresenter presenter;
    final ApiCallback callback;

    public CacheLoadObserver(RecordListPresenter presenter, ApiCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void handleError(Throwable throwable) {
        this.callback.onSuccess(null);
    }

    @Override
    public final void onNext(Object cache) {
        AudioRecordSyncPresenter.uploadRecord((AudioRecordCache) cache, this.callback);
    }
}
