/*
 * Handles the server sync of a transcription result, then starts parsing it. On subscribe it
 * registers the call with the presenter and shows a syncing tip. On success it fills an empty word
 * list from the local audio cache where one exists, then runs ResultParser on an IO thread with
 * TextDisplayConsumer on the main thread. A failure only replaces the tip with a timeout message.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class SyncObserver extends ApiCallback {
    final AstResultPresenter presenter;

    public SyncObserver(AstResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSubscribed(Disposable d) {
        presenter.addDisposable(d);
        presenter.view.showTip("转写内容同步中");
    }

    @Override
    public final void onSuccess(Object value) {
        ResultVoice resultVoice = (ResultVoice) value;
        presenter.view.hideTip();
        if (resultVoice.getResultDtoList() != null && !resultVoice.getResultDtoList().isEmpty()) {
            presenter.hasCachedResults = true;
        } else {
            presenter.hasCachedResults = false;
            AudioRecordCache audioRecordCache = AsrRecordRepository.findAudioCacheByAppFileId(resultVoice.getAppFileID());
            if (audioRecordCache != null) {
                // Local recognition output is flattened into the same bean form through
                // toResultDtoList.
                resultVoice.setResultDtoList(AstResultPresenter.toResultDtoList(audioRecordCache.getAstResultList()));
            }
        }
        presenter.view.showTip("正在解析数据中...");
        // The disposable is kept so release can stop the parse. Any exception thrown while parsing
        // goes to the error consumer, which hides the tip and shows a toast.
        presenter.parseDisposable = Observable.just(resultVoice).flatMap(new ResultParser(presenter, resultVoice)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextDisplayConsumer(presenter), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        presenter.view.hideTip();
                        ToastUtil.showToast("读取详情失败");
                    }
                });
    }

    @Override
    public final void onFailure(String message) {
        presenter.view.showTip("内容同步超时 请检查网络");
    }
}
