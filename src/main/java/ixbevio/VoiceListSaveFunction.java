/*
 * Replaces the current transcript's list through update().setList, saves the transcript to the
 * repository, and emits an empty string as a placeholder for the next step.
 */
package ixbevio;

import io.reactivex.functions.Function;

import java.util.List;

public final class VoiceListSaveFunction implements Function {
    final AudioDetailPresenter presenter;
    final List list;

    public VoiceListSaveFunction(final AudioDetailPresenter presenter, final List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final Object apply(final Object input) {
        presenter.resultVoice.update().setList(this.list);
        AsrRecordRepository.saveResultVoice(presenter.resultVoice);
        return "";
    }
}
