/*
 * On each polling tick, builds VolumeData from the presenter's waveformSamples with the current
 * waveformOffset. maxVolume is raised to 127 only once at least one sample has arrived.
 */
package ixbevio;

import io.reactivex.functions.Function;

final class WaveformIntervalFunction implements Function {
    final AudioDetailPresenter presenter;

    WaveformIntervalFunction(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(final Object input) {
        final VolumeData volumeData = new VolumeData(0.0f, presenter.waveformSamples);
        volumeData.index = presenter.waveformOffset;
        if (!presenter.waveformSamples.isEmpty()) {
            volumeData.maxVolume = 127.0f;
        }
        return volumeData;
    }
}
