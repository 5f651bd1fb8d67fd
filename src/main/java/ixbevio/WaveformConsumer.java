/*
 * Main-thread consumer for loadWaveData's JSON path: passes the data parsed by WaveformParser to
 * the view's setWaveData and skips null.
 */
package ixbevio;

import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.functions.Consumer;

final class WaveformConsumer implements Consumer {
   final AstResultPresenter2 presenter;

   WaveformConsumer(AstResultPresenter2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void accept(Object value) {
      VolumeData volumeData = (VolumeData) value;
      if (volumeData != null) {
         presenter.view.setWaveData(volumeData);
      }
   }
}
