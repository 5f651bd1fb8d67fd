/*
 * Main-thread observer for loadWaveData's binary path. Each AmplitudeAnalyzer result goes to the
 * view's setWaveData as received, and an error is only printed, leaving the wave view as it was.
 */
package ixbevio;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.observers.DisposableObserver;

final class WaveformObserver extends DisposableObserver {
   final AstResultPresenter2 presenter;

   WaveformObserver(AstResultPresenter2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onError(Throwable th) {
      th.printStackTrace();
   }

   @Override
   public final void onNext(Object value) {
      VolumeData volumeData = (VolumeData) value;
      presenter.view.setWaveData(volumeData);
   }
}
