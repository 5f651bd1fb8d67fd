/*
 * Turns raw PCM bytes into one level byte per 256-sample frame at 16 kHz, using the spectral peak
 * that SpectrumAnalyzer finds in each frame.
 */
package ixbevio;

public final class AmplitudeEncoder {

    private SpectrumAnalyzer sa = new SpectrumAnalyzer();

    public byte[] encode(byte[] data) {
        return computeFrameLevels( PcmConverter.bytesToShorts(data), 256, 16000);
    }

    public byte[] computeFrameLevels( short[] pcm16bit, int pointCount, int sampleRate) {

        // Only whole frames count: 1000 samples with pointCount 256 give 3 levels, and the break
        // below drops the last 232 samples.
        byte[] levels = new byte[pcm16bit.length / pointCount];

        short[] tempBuffer = new short[pointCount];

        for (int i = 0; i < pcm16bit.length; i += pointCount) {

            // copy each amplitude to amplitudes:
            if (i + pointCount > pcm16bit.length) break;
            for (int j = i; j < i + pointCount; j++) {
                tempBuffer[j % pointCount] = pcm16bit[j];
            }

            double maxApmlitude = sa.computePeak(tempBuffer, sampleRate);
            levels[i/pointCount] = (byte) (maxApmlitude > 127.0 ? 127 : maxApmlitude);
        }
        return levels;
    }

}
