/*
 * Runs after a local save. It reports success with a fixed message, then posts a NameUpdateEvent
 * with the transcript's id and appFileID, the view's title and the list joined by
 * CommonUtils.joinContent. Finally it uploads the list with uploadVoiceUpdate, which sends later
 * failures to errorCallback.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class LocalSaveConsumer implements Consumer {
    final AudioDetailPresenter presenter;
    final BasePresenter.SuccessCallback callback;
    final List list;
    final BasePresenter.ErrorCallback errorCallback;

    public LocalSaveConsumer(final AudioDetailPresenter presenter, final BasePresenter.SuccessCallback callback, final List list, final BasePresenter.ErrorCallback errorCallback) {
        this.presenter = presenter;
        this.callback = callback;
        this.list = list;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(final Object value) {
        // Success is reported before the upload starts.
        this.callback.onSuccess("local save success.");
        EventBus.getDefault().post(new NameUpdateEvent(presenter.resultVoice.getId(), presenter.resultVoice.getAppFileID(), presenter.view.getTitleText(), CommonUtils.joinContent(this.list)));
        presenter.uploadVoiceUpdate(this.list, this.errorCallback);
    }
}
