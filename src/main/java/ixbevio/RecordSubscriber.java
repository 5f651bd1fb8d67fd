/*
 * Observer that handles each LinkNativeRecordEntity it receives. It adds the entity's id to
 * RecordListPresenter.hiddenIds, then asks RecordApiHelper to delete the cached import, reporting
 * back through an UploadCallback bound to the owning uploader.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

public final class RecordSubscriber extends ErrorHandlingObserver {
    final AudioRecordUploader owner;

    public RecordSubscriber(AudioRecordUploader owner) {
        this.owner = owner;
    }

    @Override
    public final void onNext(Object value) {
        // The upstream must emit LinkNativeRecordEntity values, or this cast throws
        // ClassCastException.
        LinkNativeRecordEntity entity = (LinkNativeRecordEntity) value;
        RecordListPresenter.hiddenIds.add(entity.getId());
        AudioRecordUploader ownerRef = owner;
        RecordApiHelper.deleteCachedImport(entity.getId(), new UploadCallback(ownerRef));
    }
}
