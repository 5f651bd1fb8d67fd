/*
 * Analyzes the wave file at path into VolumeData, stamps it with the presenter's waveformOffset,
 * and sets maxVolume to 127 so the positive check in drawWaveform accepts it.
 */
package ixbevio;

import io.reactivex.functions.Function;

final class WaveformBuildFunction implements Function {
    final AudioDetailPresenter presenter;
    final String path;

    WaveformBuildFunction(final AudioDetailPresenter presenter, final String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public final Object apply(final Object input) {
        final VolumeData volumeData = AmplitudeAnalyzer.analyzeFile(this.path);
        volumeData.index = presenter.waveformOffset;
        volumeData.maxVolume = 127.0f;
        return volumeData;
    }
}
