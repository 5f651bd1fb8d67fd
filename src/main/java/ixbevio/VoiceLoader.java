/*
 * Turns the stored audio cache for the record's appFileID into a ResultVoice.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class VoiceLoader implements Function {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;


    public VoiceLoader(RecordCache presenter, ConvertRecordEntity record) {
        recordCache = presenter;
        entity = record;
    }

    @Override
    public Object apply(Object input) {
        AudioRecordCache cache = AsrRecordRepository.findAudioCacheByAppFileId(entity.getAppFileID());
        // The cache is used without a null check, so one must exist for this appFileID.
        return cache.createResultVoice();
    }
}
