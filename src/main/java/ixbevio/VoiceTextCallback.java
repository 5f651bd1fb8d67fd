/*
 * Request callback that turns a fetched ResultVoice into export text and passes it to
 * exportRecord.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

public final class VoiceTextCallback extends SimpleCallback {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;


    public VoiceTextCallback(RecordCache presenter, ConvertRecordEntity record) {
        recordCache = presenter;
        entity = record;
    }

    @Override
    public void onError(String message) {
        ToastUtil.showToast(message);
        recordCache.view.hideLoading();
    }

    @Override
    public void onSuccess(Object rs) {
        ResultVoice resultVoice = (ResultVoice) rs;
        recordCache.view.hideLoading();
        StringBuilder sb = new StringBuilder();
        StringBuilder sbFilter = new StringBuilder();
        // Sorts the result's own list in place, using the entries' natural order.
        Collections.sort(resultVoice.getResultDtoList());
        // Full text keeps every entry; filtered text leaves out content marked "s". Both add a
        // line break and two full-width spaces for "g". Example: A(g), B(s), C gives full "A⏎BC"
        // and filtered "⏎AC", with the break before A.
        for (ResultVoice.ResultDtoListBean r : resultVoice.getResultDtoList()) {
            sb.append(r.getContent());
            if ("g".equals(r.getWp())) {
                sb.append("\r\n　　");
                sbFilter.append("\r\n　　");
            }
            if (!"s".equals(r.getWp())) {
                sbFilter.append(r.getContent());
            }
        }
        // Per-record flag under filterKeyPrefix + id, default false, picks which text is exported.
        boolean filterOn = (Boolean) ConfigStore.get(String.format("%s%s", AstResultActivity.filterKeyPrefix, entity.getId()), false);
        String text = filterOn ? sbFilter.toString() : sb.toString();
        recordCache.view.exportRecord(entity, text);
    }

    @Override
    public void onRequestSubscribed(Disposable disposable) {
        recordCache.addDisposable(disposable);
    }
}
