/*
 * Runs on the UI thread when waveform loading starts. It gives the view VolumeData over the
 * freshly cleared sample list, with the current waveformOffset and maxVolume 127.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

final class WaveformStartRunnable implements Runnable {
    final WaveformLoadFunction loadFunction;

    WaveformStartRunnable(final WaveformLoadFunction loadFunction) {
        this.loadFunction = loadFunction;
    }

    @Override
    public final void run() {
        final VolumeData volumeData = new VolumeData(0.0f, loadFunction.presenter.waveformSamples);
        volumeData.index = loadFunction.presenter.waveformOffset;
        volumeData.maxVolume = 127.0f;
        loadFunction.presenter.view.setWaveData(volumeData);
    }
}
