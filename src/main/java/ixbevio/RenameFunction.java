/*
 * Renames the stored audio cache found by appFileID, saves it through saveAudioCacheWithVoice and
 * returns the updated cache.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class RenameFunction implements Function {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;
    final String newName;


    public RenameFunction(RecordCache presenter, ConvertRecordEntity record, String name) {
        recordCache = presenter;
        entity = record;
        newName = name;
    }

    @Override
    public Object apply(Object input) {
        // The lookup result is used without a null check, so a cache must exist for the record's
        // appFileID.
        AudioRecordCache cache = AsrRecordRepository.findAudioCacheByAppFileId(entity.getAppFileID());
        cache.setVoiceName(newName);
        AsrRecordRepository.saveAudioCacheWithVoice(cache);
        return cache;
    }
}
