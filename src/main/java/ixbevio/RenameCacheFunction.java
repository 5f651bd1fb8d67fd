/*
 * An RxJava map step that renames the stored audio cache for an app file id, saves it, and emits
 * the updated cache, ignoring its input.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

public final class RenameCacheFunction implements
        Function {
    final RecordListPresenter presenter;
    final String appFileId;
    final String voiceName;

    public RenameCacheFunction(RecordListPresenter presenter, String appFileId, String voiceName) {
        this.presenter = presenter;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }

    @Override
    public final Object apply(Object input) {
        AudioRecordCache audioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
        // If the lookup returns null, this call throws a NullPointerException, which the map step
        // turns into an error for LocalRenameObserver-style handlers.
        audioRecordCache.setVoiceName(this.voiceName);
        AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache);
        return audioRecordCache;
    }
}
