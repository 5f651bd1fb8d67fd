/*
 * Builds the list shown by the record list: stored records of type 1, plus one record made from
 * each type-1 audio cache that has no stored record, joined on app file id. Caches held in
 * AudioRecordSyncPresenter.cacheList are first added to the stored caches, skipping file ids
 * already present. It runs as an RxJava map step and ignores its input.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/**
 * Merges the stored records with the local audio caches and sorts them newest first.
 */
final class ListMergeFunction implements Function {
    
    final RecordListPresenter presenter;

    ListMergeFunction(RecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) {
        boolean newItem;
        // Both lookups use type 1, the same type the session-cache filter checks.
        List<ConvertRecordEntity> recList = AsrRecordRepository.findRecordsByType(1);
        List<AudioRecordCache> cacheList = AsrRecordRepository.findAudioCachesByType(1);
        // A session cache is added only when no stored cache has its app file id and its type is
        // 1; the inner loop keeps scanning after a match, which changes cost only.
        for (AudioRecordCache newCache : AudioRecordSyncPresenter.cacheList) {
            newItem = true;
            for (AudioRecordCache existingCache : cacheList) {
                if (newCache.getAppFileId().equals(existingCache.getAppFileId())) {
                    newItem = false;
                }
            }
            if (newItem && newCache.getType() == 1) {
                cacheList.add(newCache);
            }
        }
        for (AudioRecordCache existingCache : cacheList) {
            newItem = false;
            for (ConvertRecordEntity rec : recList) {
                // A cache with a matching record takes that record's id as its voice id and is
                // updated from the record.
                if (existingCache.getAppFileId().equals(rec.getAppFileID())) {
                    existingCache.setVoiceId(rec.getId());
                    existingCache.updataConvertRecordEntity(rec);
                    newItem = true;
                }
            }
            // A cache with no matching record becomes a new record, so caches without a stored
            // record still appear in the list.
            if (!newItem) {
                recList.add(AudioRecordCache.createConvertRecordEntity(existingCache));
            }
            // Every record whose file id is in the session cache list has its cache flag cleared;
            // this runs once per cache, and the last pass also covers records added during the
            // earlier passes.
            for (AudioRecordCache sessionCache : AudioRecordSyncPresenter.cacheList) {
                for (ConvertRecordEntity rec2 : recList) {
                    if (sessionCache.getAppFileId().equals(rec2.getAppFileID())) {
                        rec2.setHaveAudioRecordCache(false);
                    }
                }
            }
        }
        Collections.sort(recList, new CreateTimeComparator(this));
        return recList;
    }
}
