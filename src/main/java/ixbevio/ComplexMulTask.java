/*
 * Runnable that multiplies the complex entries in the index range start to end by the FFT's
 * complexFactors, both arrays interleaved with real at even and imaginary at odd slots; tasks over
 * disjoint ranges touch disjoint slots.
 */
package ixbevio;

/**
 * Multiplies the interleaved complex values in [start, end) in place by the FFT's complex factors.
 */
public final class ComplexMulTask implements Runnable {
    final FFT fft;
    final int start;
    final int end;
    final double[] data;

    public ComplexMulTask(FFT fft, int start, int end, double[] data) {
        this.fft = fft;
        this.start = start;
        this.end = end;
        this.data = data;
    }

    @Override
    public final void run() {
        for (int i = this.start; i < this.end; i++) {
            int re = i * 2;
            int im = re + 1;
            // Computed before the real part because the next step overwrites data[re]; e.g.
            // (1+2i)(3+4i) gives imaginary 1*4+2*3=10 and real 1*3-2*4=-5.
            double imag = (this.data[re] * this.fft.complexFactors[im]) + (this.data[im] * this.fft.complexFactors[re]);
            double[] values = this.data;
            values[re] = (values[re] * this.fft.complexFactors[re]) - (this.data[im] * this.fft.complexFactors[im]);
            this.data[im] = imag;
        }
    }
}
