package ixbevio;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads getWavePath() as UTF-8 JSON, a list of doubles, and converts it to floats. The maximum
 * starts at 0.0, so all-negative levels give 0. Returns empty volume data when the file cannot be read.
 */
final class WaveformParser implements Function {
   final AstResultPresenter2 presenter;

   WaveformParser(AstResultPresenter2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final Object apply(@NotNull Object input) {
      StringBuilder fileContent = FileUtils.readFile(presenter.getWavePath(), "utf-8");
      if (fileContent != null) {
         List<Double> levels = new Gson().fromJson(fileContent.toString(), new WaveformTypeToken(this).getType());
         List<Float> floatLevels = new ArrayList<>();
         double maxVolume = 0.0;
         for (Double level : levels) {
            floatLevels.add(Float.valueOf(level.floatValue()));
            if (maxVolume < level) {
               maxVolume = level;
            }
         }
         return new VolumeData((float) maxVolume, floatLevels);
      }
      return new VolumeData(0.0f, new ArrayList<Float>());
   }
}
