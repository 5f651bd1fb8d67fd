package ixbevio;

public class SampleConverter {
    /**
     * Reads exactly the first 256 samples, so the input needs at least that many. Values are
     * clamped to the range -128 to 127 before the narrowing cast.
     */
    public static byte[] clampToBytes(double[] samples) {
        byte[] result = new byte[256];
        for (int i = 0; i < 256; i++) {
            double d = samples[i];
            if (d > 127.0d) {
                d = 127.0d;
            } else if (d < -128.0d) {
                d = -128.0d;
            }
            result[i] = (byte) ((int) d);
        }
        return result;
    }

    /**
     * Copies exactly the first 512 samples, so shorter input throws
     * ArrayIndexOutOfBoundsException.
     */
    public static double[] shortsToDoubles(short[] samples) {
        double[] result = new double[512];
        for (int i = 0; i < 512; i++) {
            result[i] = (double) samples[i];
        }
        return result;
    }

    /**
     * Decodes little-endian 16-bit samples.
     */
    public static short[] bytesToShorts(byte[] bytes) {
        // An odd trailing byte is dropped, since the length is halved by shifting.
        short[] result = new short[(bytes.length >> 1)];
        int length = result.length;
        for (int i = 0; i < length; i++) {
            int offset = i << 1;
            // Masking the low byte stops its sign extension; bytes 0x34, 0x12 give 0x1234.
            result[i] = (short) ((bytes[offset + 1] << 8) | (bytes[offset] & 255));
        }
        return result;
    }

    /**
     * Scales the values down so the maximum fits a signed byte, then clamps.
     */
    public static byte[] normalizeToBytes(double[] samples) {
        // Starting the maximum at 0 means all-negative input keeps a divisor of 1.
        double d = 0.0d;
        for (int i = 0; i < 256; i++) {
            if (samples[i] > d) {
                d = samples[i];
            }
        }
        if (d > 127.0d) {
            // A peak of 256 gives divisor 2, so 256 scales to 128 and is then clamped to 127.
            d /= 128.0d;
        } else {
            d = 1.0d;
        }
        byte[] result = new byte[256];
        for (int i = 0; i < 256; i++) {
            double scaled = samples[i] / d;
            if (scaled > 127.0d) {
                scaled = 127.0d;
            } else if (scaled < -128.0d) {
                scaled = -128.0d;
            }
            result[i] = (byte) ((int) scaled);
        }
        return result;
    }
}
