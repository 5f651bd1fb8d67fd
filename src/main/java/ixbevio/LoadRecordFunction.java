/*
 * Mapping step that ignores its input and emits the linked record found for the stored record id.
 */
package ixbevio;

import io.reactivex.functions.Function;

public final class LoadRecordFunction implements Function {
    final AsrPresenter presenter;
    final String recordId;

    @Override
    public Object apply(Object value) {
        return AsrRecordRepository.findLinkNativeRecord(recordId);
    }

    public LoadRecordFunction(AsrPresenter presenter, String recordId) {
        this.presenter = presenter;
        this.recordId = recordId;
    }
}
