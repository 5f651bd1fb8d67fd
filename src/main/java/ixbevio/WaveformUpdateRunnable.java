/*
 * Hands an already built VolumeData to the view on the UI thread. WaveformLoadFunction uses it to
 * show the temporary file's analysis before the full wave is ready.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

final class WaveformUpdateRunnable implements Runnable {
    final WaveformLoadFunction loadFunction;
    final VolumeData volumeData;

    WaveformUpdateRunnable(final WaveformLoadFunction loadFunction, final VolumeData volumeData) {
        this.loadFunction = loadFunction;
        this.volumeData = volumeData;
    }

    @Override
    public final void run() {
        loadFunction.presenter.view.setWaveData(volumeData);
    }
}
