/*
 * Ignores its input and returns the stored ResultVoice found by the presenter's resultKey, for use
 * as an Rx mapping step.
 */
package ixbevio;

import io.reactivex.functions.Function;

public final class LocalResultLoader implements Function {
    final AstResultPresenter presenter;

    public LocalResultLoader(AstResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) {
        return AsrRecordRepository.findResultVoice(presenter.resultKey);
    }
}
