package ixbevio;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.functions.Function;

/**
 * Runs once request metadata is filled. It queues the upload and saves the record through
 * saveUploadedRecord when a result arrives.
 */
final class UploadSubscriber extends ErrorHandlingObserver {
    final AudioRecordCache cache;
    final RecordAudioRequest request;
    final RequestCallback callback;

    UploadSubscriber(AudioRecordCache cache, RecordAudioRequest request, RequestCallback callback) {
        super();
        this.cache = cache;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onNext(Object result) {
        // A null callback is replaced with a SimpleCallback, so the queue always gets one.
        RecordTaskManager.enqueueRecordRequest(request, (Function<HttpResultEntity, HttpResultEntity>) entity -> AudioRecordSyncPresenter.saveUploadedRecord(cache, request, entity), callback == null ? new SimpleCallback() : callback);
    }
}
