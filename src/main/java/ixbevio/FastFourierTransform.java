/*
 * Recursive radix-2 Cooley–Tukey FFT over Complex arrays. The input length has to be a power of
 * two.
 */
package ixbevio;

/**
 * 快速傅里叶变换
 */
public final class FastFourierTransform {

    public static Complex[] fft(Complex[] x) {
        int n = x.length;
        if (n == 1) {
            // Returns a new array rather than x, so q0 never aliases q when q is refilled below.
            return new Complex[]{x[0]};
        }
        // Odd lengths above 1 are rejected. An even length that is not a power of two, such as 6,
        // fails one level down at 3.
        if (n % 2 != 0) {
            throw new IllegalArgumentException("n is not a power of 2");
        }
        Complex[] q = new Complex[n / 2];
        for (int k = 0; k < n / 2; k++) {
            q[k] = x[2 * k];
        }
        Complex[] q0 = fft(q);
        for (int k = 0; k < n / 2; k++) {
            q[k] = x[2 * k + 1];
        }
        Complex[] q1 = fft(q);
        Complex[] y = new Complex[n];
        for (int k = 0; k < n / 2; k++) {
            // Twiddle factor e^(-2πik/n). For n=2 it is 1, so y[0]=x0+x1 and y[1]=x0-x1.
            double kth = -2 * k * Math.PI / n;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
            y[k] = q0[k].add(wk.multiply(q1[k]));
            y[k + n / 2] = q0[k].subtract(wk.multiply(q1[k]));
        }
        return y;
    }
}
