/*
 * Does the same local write as ResultListSaver: the input is ignored, the voice's result list is
 * replaced and saved, and "" is emitted. presenter.voice must be set when apply runs.
 */
package ixbevio;

import io.reactivex.functions.Function;

import java.util.List;

public final class ResultListUpdater implements Function {
    final AstResultPresenter2 presenter;
    final List results;

    public ResultListUpdater(AstResultPresenter2 presenter, List result) {
        this.presenter = presenter;
        this.results = result;
    }

    @Override
    public final Object apply(Object input) {
        presenter.voice.update().setResultDtoList(results);
        AsrRecordRepository.saveResultVoice(presenter.voice);
        return "";
    }
}
