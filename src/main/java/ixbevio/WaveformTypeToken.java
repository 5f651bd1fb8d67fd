/*
 * Supplies the List<Double> type that WaveformParser passes to Gson to decode the JSON wave file.
 */
package ixbevio;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WaveformTypeToken extends TypeToken<List<Double>> {
   final WaveformParser parser;

   WaveformTypeToken(WaveformParser parser) {
      this.parser = parser;
   }
}
