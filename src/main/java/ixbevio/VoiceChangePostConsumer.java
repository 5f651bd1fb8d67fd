/*
 * Announces an edited transcript by posting a NameUpdateEvent with the current transcript's id and
 * appFileID, the view's title and the given list joined by CommonUtils.joinContent. The received
 * value is ignored.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class VoiceChangePostConsumer implements Consumer {
    final AudioDetailPresenter presenter;
    final List list;

    public VoiceChangePostConsumer(final AudioDetailPresenter presenter, final List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final void accept(final Object value) {
        EventBus.getDefault().post(new NameUpdateEvent(this.presenter.resultVoice.getId(), this.presenter.resultVoice.getAppFileID(), this.presenter.view.getTitleText(), CommonUtils.joinContent(this.list)));
    }
}
