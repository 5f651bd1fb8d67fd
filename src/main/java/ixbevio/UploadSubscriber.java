/*
 * Observer that continues an upload once a record id lookup finishes. On a value it stores the id
 * in the request, and on an error it proceeds without one. Both paths call uploadAndConvert with
 * convert and notify set to true.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class UploadSubscriber extends ErrorHandlingObserver {
    final AudioRecordUploader owner;
    final RecordAudioRequest request;
    final boolean convert;
    final boolean notify;

    public UploadSubscriber(AudioRecordUploader owner, RecordAudioRequest request) {
        this.owner = owner;
        this.request = request;
        // Both flags are fixed here, so every upload started this way runs the file-copy step and
        // reports notify as true.
        this.convert = true;
        this.notify = true;
    }

    @Override
    public final void handleError(Throwable e) {
        owner.uploadAndConvert(request, convert, notify);
    }

    @Override
    public final void onNext(Object value) {
        String recordId = (String) value;
        request.setId(recordId);
        owner.uploadAndConvert(request, convert, notify);
    }
}
