package ixbevio;

/**
 * 一维实数 FFT 的计划，由 SpectrumAnalyzer.realForward 按 plan 分步调用。
 * plan 1：长度为 2 的幂，n/2 点复数 FFT 再拆成实数谱；plan 2：长度只含小因子，逐级混合基；
 * plan 3：其余长度用 Bluestein（chirp 卷积，补到 2 的幂）。
 */
public final class FFT {

    /** plan 1..3 对应 realForward 里的 case 1..3 */
    static final class PlanSwitch {
        static final int[] cases = {1, 2, 3};
    }

    /** 混合基里 2、3、4、5 以外的因子不超过该值，否则改用 Bluestein */
    private static final int MAX_GENERAL_FACTOR = 31;

    final int size;
    final int plan;
    /** 复数 FFT 的位反转顺序（plan 1、3） */
    int[] workArea;
    /** twiddles 开头存的单位根个数：(cos, sin) of 2*pi*t/(2*twiddleCount) */
    int twiddleCount;
    /** 复数 FFT 的单位根，plan 1 在其后接 cosineCount 个 (cos, sin) of 2*pi*k/size */
    double[] twiddles;
    int cosineCount;
    /** plan 2：[2n] = n，[2n+1] = 因子个数，因子从 2n+2 起；各级的旋转因子在 [n, 2n) */
    double[] factors;
    /** plan 3：卷积长度，不小于 2n-1 的 2 的幂 */
    int paddedSize;
    /** plan 3：chirp e^(i*pi*k*k/n)，按 (re, im) 交错 */
    double[] twiddleFactors;
    /** plan 3：chirp 滤波器的（反向）变换，已除以 paddedSize */
    double[] complexFactors;

    public FFT(int n) {
        size = n;
        if ((n & (n - 1)) == 0) {
            plan = 1;
            if (n > 4) {
                cosineCount = n / 4 + 1;
                initComplex(n / 2, 2 * cosineCount);
                for (int k = 0; k < cosineCount; k++) {
                    double angle = 2 * Math.PI * k / n;
                    twiddles[2 * twiddleCount + 2 * k] = Math.cos(angle);
                    twiddles[2 * twiddleCount + 2 * k + 1] = Math.sin(angle);
                }
            }
        } else if (initFactors(n)) {
            plan = 2;
        } else {
            plan = 3;
            paddedSize = Integer.highestOneBit(2 * n - 1);
            if (paddedSize < 2 * n - 1) paddedSize <<= 1;
            initComplex(paddedSize, 0);
            twiddleFactors = new double[2 * n];
            complexFactors = new double[2 * paddedSize];
            for (int k = 0; k < n; k++) {
                // k*k 先对 2n 取模，大 k 时角度仍然精确
                double angle = Math.PI * (((long) k * k) % (2L * n)) / n;
                twiddleFactors[2 * k] = Math.cos(angle);
                twiddleFactors[2 * k + 1] = Math.sin(angle);
            }
            // 滤波器 b_j = chirp_j，负下标绕到末尾，用于长度 paddedSize 的循环卷积
            for (int j = 0; j < n; j++) {
                complexFactors[2 * j] = twiddleFactors[2 * j];
                complexFactors[2 * j + 1] = twiddleFactors[2 * j + 1];
                if (j > 0) {
                    complexFactors[2 * (paddedSize - j)] = twiddleFactors[2 * j];
                    complexFactors[2 * (paddedSize - j) + 1] = twiddleFactors[2 * j + 1];
                }
            }
            complexBackward(2 * paddedSize, complexFactors, workArea, twiddleCount, twiddles);
            for (int i = 0; i < complexFactors.length; i++) {
                complexFactors[i] /= paddedSize;
            }
        }
    }

    /** m 点复数 FFT 的位反转表和单位根，extra 为单位根之后留给调用方的位置 */
    private void initComplex(int m, int extra) {
        twiddleCount = m / 2;
        twiddles = new double[2 * twiddleCount + extra];
        for (int t = 0; t < twiddleCount; t++) {
            double angle = 2 * Math.PI * t / m;
            twiddles[2 * t] = Math.cos(angle);
            twiddles[2 * t + 1] = Math.sin(angle);
        }
        workArea = new int[m];
        int bits = Integer.numberOfTrailingZeros(m);
        for (int i = 0; i < m; i++) {
            workArea[i] = bits == 0 ? 0 : Integer.reverse(i) >>> (32 - bits);
        }
    }

    /** 分解 n（先 4，再 2、3、5，最后其余因子），不适合混合基时返回 false */
    private boolean initFactors(int n) {
        int[] list = new int[32];
        int nf = 0;
        int rest = n;
        for (int p : new int[]{4, 2, 3, 5}) {
            while (rest % p == 0) {
                list[nf++] = p;
                rest /= p;
            }
        }
        for (int d = 7; rest > 1; d += 2) {
            if (d > MAX_GENERAL_FACTOR) return false;
            while (rest % d == 0) {
                list[nf++] = d;
                rest /= d;
            }
        }
        factors = new double[2 * n + 2 + nf];
        factors[2 * n] = n;
        factors[2 * n + 1] = nf;
        for (int i = 0; i < nf; i++) {
            factors[2 * n + 2 + i] = list[i];
        }
        // 与 realForward 相同的顺序走一遍各级，把每级的旋转因子放到它的 iw 处：
        // 第 j 组（j = 1..ip-1）第 q 个（q = 1..(ido-1)/2）为 (cos, sin) of 2*pi*j*q/(ido*ip)
        int iw = 2 * n - 1;
        int l2 = n;
        for (int k1 = 1; k1 <= nf; k1++) {
            int ip = list[nf - k1];
            int l1 = l2 / ip;
            int ido = n / l2;
            iw -= (ip - 1) * ido;
            for (int j = 1; j < ip; j++) {
                for (int q = 1; 2 * q < ido; q++) {
                    double angle = 2 * Math.PI * j * q / (ido * ip);
                    factors[iw + (j - 1) * ido + 2 * q - 2] = Math.cos(angle);
                    factors[iw + (j - 1) * ido + 2 * q - 1] = Math.sin(angle);
                }
            }
            l2 = l1;
        }
        return true;
    }

    /** 前向复数 FFT：nd 个 double 即 nd/2 个复数，原地 */
    void complexForward(int nd, double[] a, int[] rev, int nw, double[] w) {
        transform(nd / 2, a, rev, nw, w, -1);
    }

    /** 反向复数 FFT（不除以长度） */
    void complexBackward(int nd, double[] a, int[] rev, int nw, double[] w) {
        transform(nd / 2, a, rev, nw, w, 1);
    }

    private static void transform(int m, double[] a, int[] rev, int nw, double[] w, int sign) {
        for (int i = 0; i < m; i++) {
            int j = rev[i];
            if (i < j) {
                double t = a[2 * i];
                a[2 * i] = a[2 * j];
                a[2 * j] = t;
                t = a[2 * i + 1];
                a[2 * i + 1] = a[2 * j + 1];
                a[2 * j + 1] = t;
            }
        }
        for (int len = 2; len <= m; len <<= 1) {
            int half = len >> 1;
            int step = 2 * nw / len;
            for (int start = 0; start < m; start += len) {
                for (int r = 0; r < half; r++) {
                    double wr = w[2 * r * step];
                    double wi = sign * w[2 * r * step + 1];
                    int p = 2 * (start + r);
                    int q = p + 2 * half;
                    double tr = wr * a[q] - wi * a[q + 1];
                    double ti = wr * a[q + 1] + wi * a[q];
                    a[q] = a[p] - tr;
                    a[q + 1] = a[p + 1] - ti;
                    a[p] += tr;
                    a[p + 1] += ti;
                }
            }
        }
    }

    /**
     * plan 1：a 中是偶/奇样本组成的 n/2 点复数谱 Z，就地换成实数谱 X 的第 1..n/2-1 项；
     * a[0]、a[1] 留着 Z[0]，由调用方合成 X[0] 与 X[n/2]
     */
    static void realForwardPost(int n, double[] a, int nc, double[] w, int nw) {
        int m = n / 2;
        int base = 2 * nw;
        for (int k = 1; k < nc; k++) {
            int mk = m - k;
            double zr = a[2 * k], zi = a[2 * k + 1];
            double yr = a[2 * mk], yi = a[2 * mk + 1];
            // E = (Z[k] + conj Z[m-k]) / 2，O = (Z[k] - conj Z[m-k]) / 2i
            double er = (zr + yr) / 2, ei = (zi - yi) / 2;
            double or = (zi + yi) / 2, oi = (yr - zr) / 2;
            double wr = w[base + 2 * k], wi = -w[base + 2 * k + 1];
            double tr = wr * or - wi * oi, ti = wr * oi + wi * or;
            // X[m-k] = conj(E - W^k O)，k == m-k 时随后被 X[k] 覆盖（两者相同）
            a[2 * mk] = er - tr;
            a[2 * mk + 1] = ti - ei;
            a[2 * k] = er + tr;
            a[2 * k + 1] = ei + ti;
        }
    }

    /** plan 1，n == 4：两点复数 FFT，a[2]、a[3] 直接得到 X[1] */
    static void forward4(double[] a) {
        double r = a[0] - a[2];
        double i = a[1] - a[3];
        a[0] += a[2];
        a[1] += a[3];
        a[2] = r;
        a[3] = -i;
    }

    void radix2(int ido, int l1, double[] in, double[] out, int iw) {
        pass(ido, 2, l1, in, out, iw);
    }

    void radix3(int ido, int l1, double[] in, double[] out, int iw) {
        pass(ido, 3, l1, in, out, iw);
    }

    void radix4(int ido, int l1, double[] in, double[] out, int iw) {
        pass(ido, 4, l1, in, out, iw);
    }

    void radix5(int ido, int l1, double[] in, double[] out, int iw) {
        pass(ido, 5, l1, in, out, iw);
    }

    /**
     * 一般因子 ip。结果总在 a 中；ido > 1 时输入也在 a，ido == 1（第一级）时输入在 b
     */
    void radixGeneral(int ido, int ip, int l1, int idl1, double[] a, double[] b, int iw) {
        if (ido == 1) {
            pass(ido, ip, l1, b, a, iw);
        } else {
            pass(ido, ip, l1, a, b, iw);
            System.arraycopy(b, 0, a, 0, idl1 * ip);
        }
    }

    /**
     * 混合基的一级（按时间抽取）：对每个 k，输入 in[ido*(k + l1*j)] 起是 ip 段长 ido 的半复数谱
     * （r0, r1, i1, r2, i2, ...），输出 out[k*ido*ip] 起是合成后长 ido*ip 的半复数谱
     */
    private void pass(int ido, int ip, int l1, double[] in, double[] out, int iw) {
        int len = ido * ip;
        double[] rc = new double[ip], rs = new double[ip];
        double[] hc = new double[ip], hs = new double[ip];
        for (int s = 0; s < ip; s++) {
            rc[s] = Math.cos(2 * Math.PI * s / ip);
            rs[s] = Math.sin(2 * Math.PI * s / ip);
            // q == ido/2 的旋转因子：2*pi*j*(ido/2)/len = pi*j/ip
            hc[s] = Math.cos(Math.PI * s / ip);
            hs[s] = Math.sin(Math.PI * s / ip);
        }
        double[] br = new double[ip], bi = new double[ip];
        for (int k = 0; k < l1; k++) {
            int ob = k * len;
            for (int q = 0; 2 * q <= ido; q++) {
                for (int j = 0; j < ip; j++) {
                    int ib = ido * (k + l1 * j);
                    double ar, ai;
                    if (q == 0) {
                        ar = in[ib];
                        ai = 0;
                    } else if (2 * q == ido) {
                        ar = in[ib + ido - 1];
                        ai = 0;
                    } else {
                        ar = in[ib + 2 * q - 1];
                        ai = in[ib + 2 * q];
                    }
                    if (j == 0 || q == 0) {
                        br[j] = ar;
                        bi[j] = ai;
                    } else {
                        double wr, wi;
                        if (2 * q == ido) {
                            wr = hc[j];
                            wi = hs[j];
                        } else {
                            wr = factors[iw + (j - 1) * ido + 2 * q - 2];
                            wi = factors[iw + (j - 1) * ido + 2 * q - 1];
                        }
                        // 乘 e^(-i*angle)
                        br[j] = wr * ar + wi * ai;
                        bi[j] = wr * ai - wi * ar;
                    }
                }
                // Z[q + ido*s] = sum_j B_j * e^(-2*pi*i*j*s/ip)
                for (int s = 0; s < ip; s++) {
                    double zr = 0, zi = 0;
                    int t = 0;
                    for (int j = 0; j < ip; j++) {
                        zr += br[j] * rc[t] + bi[j] * rs[t];
                        zi += bi[j] * rc[t] - br[j] * rs[t];
                        t += s;
                        if (t >= ip) t -= ip;
                    }
                    store(out, ob, len, q + ido * s, zr, zi);
                }
            }
        }
    }

    /** 把第 p 项写进 out[ob] 起长 len 的半复数谱；p 在后半时写它的共轭对称项 */
    private static void store(double[] out, int ob, int len, int p, double zr, double zi) {
        if (p == 0) {
            out[ob] = zr;
        } else if (2 * p == len) {
            out[ob + len - 1] = zr;
        } else if (2 * p < len) {
            out[ob + 2 * p - 1] = zr;
            out[ob + 2 * p] = zi;
        } else {
            p = len - p;
            out[ob + 2 * p - 1] = zr;
            out[ob + 2 * p] = -zi;
        }
    }
}
