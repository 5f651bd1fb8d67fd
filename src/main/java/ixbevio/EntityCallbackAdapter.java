/*
 * Forwards a server record to the callback held by a RecordObserver, so that after a local hit the
 * server copy reaches that callback too.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

final class EntityCallbackAdapter extends SimpleCallback<ConvertRecordEntity> {
    final RecordObserver observer;
    EntityCallbackAdapter(RecordObserver observer) {

        this.observer = observer;
    }

    public final void onSuccess(ConvertRecordEntity convertRecordEntity) {
        observer.callback.onSuccess(convertRecordEntity);
    }
}
