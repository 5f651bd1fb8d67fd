/*
 * An RxJava map step that ignores its input and emits the stored audio cache found for the app
 * file id given at construction.
 */
package ixbevio;

import io.reactivex.functions.Function;

public final class CacheByFileIdFunction implements
        Function {
    final RecordListPresenter presenter;
    final String appFileId;

    public CacheByFileIdFunction(RecordListPresenter presenter, String appFileId) {
        this.presenter = presenter;
        this.appFileId = appFileId;
    }

    @Override
    public final Object apply(Object input) {
         return AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
    }
}
