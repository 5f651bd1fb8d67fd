/*
 * Builds the record list from the local store, type 0 only. It first adds cache entries held in
 * memory by AudioRecordSyncPresenter that are missing from the store, then merges each audio cache
 * into the record that shares its appFileId. Caches with no matching record become new records.
 * The merged list is sorted newest first and passed to filterUnflagged.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

final class RecordListLoader implements Function {
    final RecordCache recordCache;

    RecordListLoader(RecordCache presenter) {
        recordCache = presenter;
    }

    @Override
    public Object apply(Object input) {
        List<ConvertRecordEntity> records = AsrRecordRepository.findRecordsByType(0);
        List<AudioRecordCache> audioCacheLit = AsrRecordRepository.findAudioCachesByType(0);

        for (AudioRecordCache cache : AudioRecordSyncPresenter.cacheList) {
            // "has" becomes false when the store already holds this appFileId, so true means the
            // entry is not listed yet.
            boolean has = true;
            for (AudioRecordCache arc : audioCacheLit) {
                if (TextUtils.equals(cache.getAppFileId(), arc.getAppFileId()))
                    has = false;
            }
            if (has) {
                if (cache.getType() == 0) {
                    // Only in-memory entries of type 0 that belong to the current user are added.
                    if (TextUtils.equals(CommonUtils.getUserId(), cache.getUserId()))
                        audioCacheLit.add(cache);
                }
            }
        }

        // Example: records [A(app1)] with caches [c1(app1), c2(app2)]: c1 updates A and gets its
        // id, and c2 is appended as a new record, giving 2 records.
        for (AudioRecordCache arc : audioCacheLit) {
            boolean isNew = true;
            for (ConvertRecordEntity record : records) {
                if (TextUtils.equals(arc.getAppFileId(), record.getAppFileID())) {
                    arc.setVoiceId(record.getId());
                    arc.updataConvertRecordEntity(record);

                    isNew = false;
                }
            }
            if (isNew) {
                records.add(AudioRecordCache.createConvertRecordEntity(arc));
            }
        }

        Collections.sort(records, new RecordTimeComparator(this));
        return AsrHelper.INSTANCE.filterUnflagged(records);

    }
}
