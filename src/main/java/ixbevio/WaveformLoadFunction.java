/*
 * Prepares the waveform for an audio file inside a map step. It stores the duration; then, for an
 * existing file, it clears the samples, records the PCM length as waveformOffset and shows the
 * cleared list. If the finished wave file exists, it is loaded through loadWaveFile. Otherwise the
 * temporary file's analysis is shown at once, WaveManager is asked to produce the wave and feed
 * waveformListener, and a five-second polling redraws the growing sample list until onText stops
 * it.
 */
package ixbevio;

import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

final class WaveformLoadFunction implements Function {
    final AudioDetailPresenter presenter;
    final File file;
    final long startTime;

    WaveformLoadFunction(final AudioDetailPresenter presenter, final File file, final long startTime) {
        this.presenter = presenter;
        this.file = file;
        this.startTime = startTime;
    }

    @Override
    public final Object apply(final Object input) {
        presenter.audioDurationMs = FileUtils.getAudioDuration(file.getAbsolutePath());
        // A duration of zero or less is replaced by startTime, the fallback passed to
        // loadWaveform.
        presenter.audioDurationMs = ((presenter.audioDurationMs <= 0L) ? startTime : presenter.audioDurationMs);
        if (file.exists()) {
            // Clearing first keeps a new file from inheriting the previous file's samples.
            presenter.waveformSamples.clear();
            final File waveFile = WaveManager.INSTANCE.getWaveFile(file.getAbsolutePath(), presenter.appFileId);
            presenter.waveformOffset = (int) WaveManager.INSTANCE.getPcmLength(file.getAbsolutePath());
            presenter.view.runOnUiThread(new WaveformStartRunnable(this));
            if (!waveFile.exists()) {
                final VolumeData volumeData = AmplitudeAnalyzer.analyzeFile(WaveManager.INSTANCE.getWaveTempFile(file.getAbsolutePath(), presenter.appFileId).getAbsolutePath());
                volumeData.index = presenter.waveformOffset;
                presenter.waveformSamples.addAll(volumeData.volumes);
                volumeData.maxVolume = 127.0f;
                presenter.view.runOnUiThread(new WaveformUpdateRunnable(this, volumeData));
                WaveManager.INSTANCE.requestWave(file.getAbsolutePath(), presenter.appFileId, presenter.waveformListener);
                presenter.waveformSubscription = Observable.interval(0L, 5L, TimeUnit.SECONDS).map(new WaveformIntervalFunction(presenter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WaveformDrawConsumer(presenter), new ErrorPrintConsumer(presenter));
            } else {
                presenter.loadWaveFile(waveFile.getAbsolutePath());
            }
        }
        // The emitted value is not used; results reach the view through runOnUiThread and the
        // polling.
        return false;
    }
}
