/*
 * Main-thread consumer of the five-second waveform polling. It passes the data to the view only
 * when maxVolume is positive.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

final class WaveformDrawConsumer implements Consumer {
    final AudioDetailPresenter presenter;

    WaveformDrawConsumer(final AudioDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object value) {
        final VolumeData volumeData = (VolumeData) value;
        if (volumeData.maxVolume > 0.0f) {
            presenter.view.setWaveData(volumeData);
        }
    }
}
