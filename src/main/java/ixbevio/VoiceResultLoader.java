/*
 * Ignores its input and builds a ResultVoice from the local audio cache found by the presenter's
 * audioRecordKey.
 */
package ixbevio;

import io.reactivex.functions.Function;

public final class VoiceResultLoader implements Function {
    final AstResultPresenter presenter;

    public VoiceResultLoader(AstResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) {
        return AsrRecordRepository.findAudioCacheByAppFileId(presenter.audioRecordKey).createResultVoice();
    }
}
