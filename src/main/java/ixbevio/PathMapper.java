/*
 * Turns a binary wave file path into AmplitudeAnalyzer's result; loadWaveData runs it on an io
 * thread.
 */
package ixbevio;

import io.reactivex.functions.Function;

final class PathMapper implements Function {
   final AstResultPresenter2 presenter;

   PathMapper(AstResultPresenter2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Object apply(Object path) {
      return AmplitudeAnalyzer.analyzeFile((String) path);
   }
}
