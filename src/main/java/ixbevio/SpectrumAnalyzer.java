/*
 * Measures the strongest frequency component in a block of 16-bit samples. computePeak applies a
 * Hamming window, zero-pads the block to 25 times its length, transforms it in place with
 * realForward and scans the result with getMaxAmplitude. The window array w stays cached between
 * calls and is rebuilt only when the block length changes.
 */
package ixbevio;

import java.util.concurrent.Future;

public final class SpectrumAnalyzer {

  /**
   * Reads the buffer as interleaved re/im pairs and returns the largest magnitude; an empty buffer
   * returns negative infinity.
   */
  private double getMaxAmplitude(double[] fft) {
    double maxmag = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < fft.length / 2; i++) {
      double re = fft[i*2+0];
      double im = fft[i*2+1];
      double mag = Math.sqrt(re*re + im*im);
      if(mag > maxmag) maxmag = mag;
    }
    return maxmag;
  }

  private double[] w = null;

  private double[] window(short[] x) {
    // Hamming weights rise from 0.08 at both ends to close to 1.0 in the middle; for 256 points,
    // w[0] is 0.54 - 0.46 = 0.08.
    if (w == null || w.length != x.length) {
      w = new double[x.length];
      for (int i = 0; i < x.length; i++) {
        //Hamming window
        w[i] = (0.54 - 0.46 * Math.cos(2*Math.PI*i / (x.length-1)));
      }
    }
    double[] xw = new double[x.length];
    for (int i = 0; i < x.length; i++) {
      xw[i] = x[i] * w[i];
    }
    return xw;
  }

  public final double computePeak(short[] x, int sampleRate) {
    if(x.length==0) return 0;

    int expand_ratio = 25;
    // The transform size is 25 times the block: 256 samples become 6400 points, and fftbuf holds
    // 12800 doubles, zero past the windowed samples.
    FFT f = new FFT(x.length+x.length*(expand_ratio-1));
    double[] fftbuf = new double[2*(x.length+x.length*(expand_ratio-1))];
    double[] xi = window(x);
    System.arraycopy(xi, 0, fftbuf, 0, xi.length);
    realForward(f, fftbuf);
    // The cast truncates the peak before integer division by the sample rate, and the shift then
    // multiplies by 4: a peak of 100000.7 at 16000 Hz gives 100000 / 16000 = 6, then 24. Any peak
    // below the sample rate gives 0.
    return ((int) getMaxAmplitude(fftbuf) / sampleRate) << 2;
  }

  // Real forward FFT of data in place, by the plan that fft has chosen
  private static void realForward(FFT fft, double[] data) {
    int n = fft.size;
    if (n == 1) return;
    // The plan is mapped through PlanSwitch.cases to one of three layouts; any other mapped value
    // leaves data untouched.
    switch (FFT.PlanSwitch.cases[fft.plan - 1]) {
      case 1: {
        if (n > 4) {
          fft.complexForward(n, data, fft.workArea, fft.twiddleCount, fft.twiddles);
          FFT.realForwardPost(fft.size, data, fft.cosineCount, fft.twiddles, fft.twiddleCount);
        } else if (n == 4) {
          FFT.forward4(data);
        }
        // The old data[0] - data[1] is kept in xi before data[0] is overwritten, so data[0] ends
        // as their sum and data[1] as their difference; for n of 2 this is the whole transform.
        double xi = data[0] - data[1];
        data[0] += data[1];
        data[1] = xi;
        break;
      }
      case 2:
        if (n != 1) {
          double[] ch = new double[n];
          int twon = n * 2;
          int nf = (int) fft.factors[twon + 1];
          int iw = twon - 1;
          int na = 1;
          int l2 = n;
          // Each stage applies one stored factor and ping-pongs between data and ch. na says which
          // buffer the last stage wrote, iw steps back through the twiddle table by (ip - 1) * ido
          // per stage, and na left at 0 triggers the copy back from ch.
          for (int k1 = 1; k1 <= nf; k1++) {
            int ip = (int) fft.factors[nf - k1 + 2 + twon];
            int l1 = l2 / ip;
            int ido = fft.size / l2;
            int idl1 = ido * l1;
            iw -= (ip - 1) * ido;
            na = 1 - na;
            if (ip == 2) {
              if (na == 0) {
                fft.radix2(ido, l1, data, ch, iw);
              } else {
                fft.radix2(ido, l1, ch, data, iw);
              }
            } else if (ip == 3) {
              if (na == 0) {
                fft.radix3(ido, l1, data, ch, iw);
              } else {
                fft.radix3(ido, l1, ch, data, iw);
              }
            } else if (ip == 4) {
              if (na == 0) {
                fft.radix4(ido, l1, data, ch, iw);
              } else {
                fft.radix4(ido, l1, ch, data, iw);
              }
            } else if (ip == 5) {
              if (na == 0) {
                fft.radix5(ido, l1, data, ch, iw);
              } else {
                fft.radix5(ido, l1, ch, data, iw);
              }
            } else {
              if (ido == 1) {
                na = 1 - na;
              }
              if (na == 0) {
                fft.radixGeneral(ido, ip, l1, idl1, data, ch, iw);
                na = 1;
              } else {
                fft.radixGeneral(ido, ip, l1, idl1, ch, data, iw);
                na = 0;
              }
            }
            l2 = l1;
          }
          if (na != 1) {
            System.arraycopy(ch, 0, data, 0, fft.size);
          }
        }
        // Moves the last element to index 1 and shifts the rest up one place: for n = 5, [a, b, c,
        // d, e] becomes [a, e, b, c, d].
        for (int k = fft.size - 1; k >= 2; k--) {
          double tmp = data[k];
          data[k] = data[k - 1];
          data[k - 1] = tmp;
        }
        break;
      case 3: {
        double[] ak = new double[fft.paddedSize * 2];
        // The pointwise products are split into two tasks only with more than one thread and a
        // size past the threshold. The second chunk runs to the end, so a size of 7 splits as 0..3
        // and 3..7. Each waitFor keeps the next transform from starting before both halves finish.
        if (ParallelUtils.threadCount() > 1 && fft.size > ParallelUtils.parallelThreshold()) {
          Future[] futures = new Future[2];
          int chunk = fft.size / 2;
          for (int t = 0; t < 2; t++) {
            int first = t * chunk;
            int last = t == 1 ? fft.size : first + chunk;
            futures[t] = ParallelUtils.submit(new TwiddleMulTask(fft, first, last, ak, data));
          }
          ParallelUtils.waitFor(futures);
          fft.complexBackward(fft.paddedSize * 2, ak, fft.workArea, fft.twiddleCount, fft.twiddles);
          chunk = fft.paddedSize / 2;
          for (int t = 0; t < 2; t++) {
            int first = t * chunk;
            int last = t == 1 ? fft.paddedSize : first + chunk;
            futures[t] = ParallelUtils.submit(new ComplexMulTask(fft, first, last, ak));
          }
          ParallelUtils.waitFor(futures);
        } else {
          for (int i = 0; i < fft.size; i++) {
            int idx1 = i * 2;
            int idx2 = idx1 + 1;
            double[] chirp = fft.twiddleFactors;
            ak[idx1] = data[i] * chirp[idx1];
            ak[idx2] = -data[i] * chirp[idx2];
          }
          fft.complexBackward(fft.paddedSize * 2, ak, fft.workArea, fft.twiddleCount, fft.twiddles);
          for (int i = 0; i < fft.paddedSize; i++) {
            int idx1 = i * 2;
            int idx2 = idx1 + 1;
            double[] spectrum = fft.complexFactors;
            double im = ak[idx1] * spectrum[idx2] + ak[idx2] * spectrum[idx1];
            ak[idx1] = ak[idx1] * spectrum[idx1] - ak[idx2] * spectrum[idx2];
            ak[idx2] = im;
          }
        }
        fft.complexForward(fft.paddedSize * 2, ak, fft.workArea, fft.twiddleCount, fft.twiddles);
        double[] chirp = fft.twiddleFactors;
        // For even n, data[1] takes the real part of pair n/2; for odd n it takes the imaginary
        // part of pair (n - 1)/2, whose real part goes to data[n - 1].
        if (n % 2 == 0) {
          data[0] = chirp[0] * ak[0] + chirp[1] * ak[1];
          data[1] = chirp[n] * ak[n] + chirp[n + 1] * ak[n + 1];
          for (int i = 1; i < n / 2; i++) {
            int idx1 = i * 2;
            int idx2 = idx1 + 1;
            data[idx1] = chirp[idx1] * ak[idx1] + chirp[idx2] * ak[idx2];
            data[idx2] = -chirp[idx2] * ak[idx1] + chirp[idx1] * ak[idx2];
          }
        } else {
          data[0] = chirp[0] * ak[0] + chirp[1] * ak[1];
          data[1] = -chirp[n] * ak[n - 1] + chirp[n - 1] * ak[n];
          for (int i = 1; i < (n - 1) / 2; i++) {
            int idx1 = i * 2;
            int idx2 = idx1 + 1;
            data[idx1] = chirp[idx1] * ak[idx1] + chirp[idx2] * ak[idx2];
            data[idx2] = -chirp[idx2] * ak[idx1] + chirp[idx1] * ak[idx2];
          }
          data[n - 1] = chirp[n - 1] * ak[n - 1] + chirp[n] * ak[n];
        }
        break;
      }
      default:
        break;
    }
  }

}
