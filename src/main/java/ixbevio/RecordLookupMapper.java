/*
 * RxJava mapper that ignores its input and returns the link record found for the stored app file
 * id.
 */
package ixbevio;

import io.reactivex.functions.Function;

public final class RecordLookupMapper implements Function {
    final AudioRecordUploader owner;
    final String appFileId;

    public RecordLookupMapper(AudioRecordUploader owner, String appFileId) {
        this.owner = owner;
        this.appFileId = appFileId;
    }

    @Override
    public final Object apply(Object e) {
        return AsrRecordRepository.findLinkNativeRecord(appFileId);
    }
}
