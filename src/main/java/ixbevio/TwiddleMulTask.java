/*
 * Runnable that fills out with complex values for indices start to end from real inputs in and the
 * FFT's interleaved twiddleFactors.
 */
package ixbevio;

/**
 * Writes real input values multiplied by the conjugated twiddle factors as interleaved complex values.
 */
public final class TwiddleMulTask implements Runnable {
    final int end;
    final FFT fft;
    final double[] in;
    final int offset;
    final double[] out;
    final int start;

    public TwiddleMulTask(FFT fft, int start, int end, double[] out, double[] in) {
        this.fft = fft;
        this.start = start;
        this.end = end;
        // Fixed at zero, so input index i maps directly to output slots 2i and 2i+1.
        this.offset = 0;
        this.out = out;
        this.in = in;
    }

    @Override
    public final void run() {
        for (int i = this.start; i < this.end; i++) {
            int re = i * 2;
            int im = re + 1;
            this.out[re] = this.in[this.offset + i] * this.fft.twiddleFactors[re];
            // Negation gives the conjugate's imaginary part: input 2 with factor 0.6+0.8i yields
            // 1.2-1.6i.
            this.out[im] = (-this.in[this.offset + i]) * this.fft.twiddleFactors[im];
        }
    }
}
