/*
 * An RxJava map step that loads the stored detail for the constructor's app file id and turns it
 * into a type-1 record, or null when no detail exists.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordDetail;

import io.reactivex.functions.Function;

public final class RecordDetailFunction
        implements Function {
    
    final RecordListPresenter presenter;
    final String appFileId;

    public RecordDetailFunction(RecordListPresenter presenter, String appFileId) {
        this.presenter = presenter;
        this.appFileId = appFileId;
    }

    @Override
    public final Object apply(Object input) {
        // Details are keyed by the app file id plus the suffix _0; for example, abc is looked up
        // as abc_0.
        RecordDetail recordDetail = AsrRecordRepository.findRecordDetail(this.appFileId + "_0");
        ConvertRecordEntity record = null;
        if (recordDetail != null) {
            record = recordDetail.createConvertRecordEntity(1);
        }
        // In RxJava 2, returning null from a map step makes the stream signal an error instead of
        // emitting.
        return record;
    }
}
