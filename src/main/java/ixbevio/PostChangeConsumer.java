/*
 * Ignores the emitted value and posts a NameUpdateEvent built from the presenter's current voice
 * id and app file id, the view's title text and the joined content of results. voice and view are
 * read when accept runs, so both must be set by then.
 */
package ixbevio;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class PostChangeConsumer implements Consumer {
    final AstResultPresenter2 presenter;
    final List results;

    public PostChangeConsumer(AstResultPresenter2 presenter, List result) {
        this.presenter = presenter;
        this.results = result;
    }

    @Override
    public final void accept(Object value) {
        EventBus.getDefault().post(new NameUpdateEvent(
                presenter.voice.getId(),
                presenter.voice.getAppFileID(),
                presenter.view.getTitleText(),
                CommonUtils.joinContent(results)));
    }
}
