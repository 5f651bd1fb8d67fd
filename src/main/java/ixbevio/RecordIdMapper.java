/*
 * RxJava mapper that ignores the upstream response and returns the id of the link record stored
 * for the request's app file id.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.functions.Function;

public final class RecordIdMapper implements Function {
    final AudioRecordUploader owner;
    final RecordAudioRequest request;

    public RecordIdMapper(AudioRecordUploader owner, RecordAudioRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object apply(Object response) {
        // The lookup must find a record, or getId is called on null and throws
        // NullPointerException.
        return AsrRecordRepository.findLinkNativeRecord(request.getAppFileID()).getId();
    }
}
