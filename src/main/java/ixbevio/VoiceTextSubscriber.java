/*
 * Observer that builds the same full and filtered export texts from an emitted ResultVoice, then
 * calls exportRecord.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

import java.util.Collections;

public final class VoiceTextSubscriber extends ErrorHandlingObserver {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;


    public VoiceTextSubscriber(RecordCache presenter, ConvertRecordEntity record) {
        recordCache = presenter;
        entity = record;
    }

    @Override
    public void handleError(Throwable e) {
        recordCache.view.hideLoading();
        // A failure hides loading and shows a generic text-load toast, and no text is exported.
        ToastUtil.showToast("获取文本失败");
    }

    @Override
    public void onNext(Object value) {
        ResultVoice resultVoice = (ResultVoice) value;
        recordCache.view.hideLoading();
        StringBuilder sb = new StringBuilder();
        StringBuilder sbFilter = new StringBuilder();
        // Sorting changes the emitted ResultVoice's own list.
        Collections.sort(resultVoice.getResultDtoList());
        for (ResultVoice.ResultDtoListBean r : resultVoice.getResultDtoList()) {
            sb.append(r.getContent());
            if ("g".equals(r.getWp())) {
                sb.append("\r\n　　");
                sbFilter.append("\r\n　　");
            }
            // Entries marked "s" still add their content to the full text, but not to the filtered
            // text.
            if (!"s".equals(r.getWp())) {
                sbFilter.append(r.getContent());
            }
        }
        // The export flag is stored per record id and treated as off when it is unset.
        boolean filterOn = (Boolean) ConfigStore.get(String.format("%s%s", AstResultActivity.filterKeyPrefix, entity.getId()), false);
        String text = filterOn ? sbFilter.toString() : sb.toString();
        recordCache.view.exportRecord(entity, text);
    }
}
