/*
 * RxJava map step that turns a wave file path into the result of AmplitudeAnalyzer.analyzeFile;
 * loadWaveFile runs it on the io scheduler.
 */
package ixbevio;

import io.reactivex.functions.Function;

final class ParseStringFunction implements Function {
    final AsrRecordPresenter presenter;
    ParseStringFunction( AsrRecordPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    public final Object apply(Object path) {
        return AmplitudeAnalyzer.analyzeFile((String) path);
    }
}
