/*
 * Reads little-endian 16-bit PCM: bytes 0x34, 0x12 give 0x1234. An odd final byte is dropped.
 */
package ixbevio;

public class PcmConverter {
    public static short[] bytesToShorts(byte[] bArr) {
        int length = bArr.length;
        short[] sArr = new short[(length >> 1)];
        for(int i = 0; i < sArr.length; i++) {
            sArr[i] = (short) ((((short) (bArr[(i * 2) + 1] & 255)) << 8) | ((short) (bArr[i * 2] & 255)));
        }
        return sArr;
    }
}
