/*
 * For each emitted linked record, adds its id to RecordCache.excludedIds and then calls
 * RecordApiHelper.deleteCachedRecord, ignoring the result.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

public final class RecordIdSubscriber extends ErrorHandlingObserver {
    final AsrPresenter presenter;

    @Override
    public final void onNext(Object value) {
        // Each value must be a LinkNativeRecordEntity; anything else fails the cast.
        LinkNativeRecordEntity entity = (LinkNativeRecordEntity) value;
        RecordCache.excludedIds.add(entity.getId());
        RecordApiHelper.deleteCachedRecord(entity.getId(), new SimpleCallback<>());
    }

    public RecordIdSubscriber(AsrPresenter presenter) {
        this.presenter = presenter;
    }
}
