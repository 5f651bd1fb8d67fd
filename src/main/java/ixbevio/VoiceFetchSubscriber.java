/*
 * Receives the locally stored ResultVoice and decides whether the caller's callback gets local
 * data or must wait for the server.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;

public final class VoiceFetchSubscriber extends ErrorHandlingObserver {
    final RecordCache recordCache;
    final ConvertRecordEntity entity;
    final SimpleCallback callback;

    public VoiceFetchSubscriber(RecordCache presenter, ConvertRecordEntity record, SimpleCallback resultCallback) {
        recordCache = presenter;
        entity = record;
        callback = resultCallback;
    }

    @Override
    public void handleError(Throwable e) {
        // When the local read fails, the result is fetched from the server instead.
        RecordApiHelper.fetchResultVoice(entity.getId(), callback);

    }

    @Override
    public void onNext(Object value) {
        ResultVoice resultVoice = (ResultVoice) value;
        // A null result and one with an empty entry list both count as absent.
        boolean isVoiceDetailNull = resultVoice == null
                || (resultVoice != null && CommonUtils.isEmpty(resultVoice.getResultDtoList()));

        if (!isVoiceDetailNull) {
            // 本地已有结果：先回调本地数据，再在后台刷新
            callback.onSuccess(resultVoice);
            // The server fetch still runs, but its result goes to a new empty SimpleCallback, not
            // back to the caller.
            RecordApiHelper.fetchResultVoice(entity.getId(), new SimpleCallback<>());
        } else {
            RecordApiHelper.fetchResultVoice(entity.getId(), callback);
        }
    }
}
