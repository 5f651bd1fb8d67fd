/*
 * Puts tempList into the current transcript through update().setList, saves the transcript with
 * AsrRecordRepository, and returns an empty string that the next step does not need.
 */
package ixbevio;

import io.reactivex.functions.Function;

import java.util.List;

public final class VoiceListUpdateFunction implements Function {
    final AudioDetailPresenter presenter;
    final List tempList;

    public VoiceListUpdateFunction(final AudioDetailPresenter presenter, final List templist) {
        this.presenter = presenter;
        this.tempList = templist;
    }

    @Override
    public final Object apply(final Object input) {
        presenter.resultVoice.update().setList(this.tempList);
        AsrRecordRepository.saveResultVoice(presenter.resultVoice);
        return "";
    }
}
