/*
 * Looks up the stored ResultVoice for the record's server id; the value passed to apply is
 * ignored.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.functions.Function;

public final class RecordDetailLoader implements Function {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;


    public RecordDetailLoader(RecordCache presenter, ConvertRecordEntity record) {
        recordCache = presenter;
        entity = record;
    }


    @Override
    public Object apply(Object input) {
        return AsrRecordRepository.findResultVoice(entity.getId());
    }
}
