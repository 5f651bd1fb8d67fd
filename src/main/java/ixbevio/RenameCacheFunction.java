package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

/**
 * Ignores its input, sets the new voice name on the stored audio cache for the app file id, saves
 * it and returns the cache.
 */
public final class RenameCacheFunction implements
        Function {
    final RecordListPresenter presenter;
    final String appFileId;
    final String voiceName;

    public RenameCacheFunction(RecordListPresenter presenter, String str, String str2) {
        this.presenter = presenter;
        this.appFileId = str;
        this.voiceName = str2;
    }

    @Override
    public final Object apply(Object obj) {
        AudioRecordCache audioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(this.appFileId);
        audioRecordCache.setVoiceName(this.voiceName);
        AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache);
        return audioRecordCache;
    }
}
