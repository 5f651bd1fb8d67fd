/*
 * Reads a raw file in groups of ten bytes and turns each group into one value through
 * AsrHelper.INSTANCE.sumBytes. It returns all the values together with the largest one. A null or
 * empty path, or a missing file, yields maximum 0 and an empty list.
 */
package ixbevio;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AmplitudeAnalyzer {

    public static VolumeData analyzeFile(String pcmFilePath) {
        if (TextUtils.isEmpty(pcmFilePath)) {
            return new VolumeData(0.0F, new ArrayList<Float>());
        }
        File originalFile = new File(pcmFilePath);
        if (!originalFile.exists()) {
            return new VolumeData(0.0F, new ArrayList<Float>());
        }

        int BUFFER_SIZE = 1024;

        List<Float> volumes = new ArrayList<>();

        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(originalFile));
            byte buffer[] = new byte[BUFFER_SIZE];
            // The whole file is held in memory as a list of chunks before any value is computed.
            List<byte[]> datas = new ArrayList<>();
            while (true) {
                int byteReaded = bin.read(buffer, 0, BUFFER_SIZE);
                if (-1 == byteReaded) {
                    break;
                }
                // copyOfRange trims each read to its actual length, because the last read may be
                // shorter than 1024 bytes.
                byte[] bs = Arrays.copyOfRange(buffer, 0, byteReaded);
                datas.add(bs);
            }

            // Leftover bytes carry across chunk boundaries, so groups are counted over the whole
            // file: a 1024-byte chunk gives 102 groups and passes 4 bytes on to the next chunk.
            List<Byte> bytes = new ArrayList<>();

            // 每 10 个字节计算一次音量
            for (int i = 0; i < datas.size(); i++) {
                byte[] bb = datas.get(i);
                for (byte b : bb) {
                    bytes.add(b);
                    if (bytes.size() >= 10) {
                        float volume = AsrHelper.INSTANCE.sumBytes(bytes);
                        volumes.add(volume);
                        bytes.clear();
                    }
                }
            }
            // A final group shorter than ten bytes still yields a value: a 25-byte file gives
            // groups of 10, 10 and 5, so three values.
            if (!bytes.isEmpty()) {
                float volume = AsrHelper.INSTANCE.sumBytes(bytes);
                volumes.add(volume);
            }
            float max = volumes.isEmpty() ? 0.0F : Collections.max(volumes);
            return new VolumeData(max, volumes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, and returns the values computed before the failure, so
        // a read error gives a partial result instead of propagating.
        float max = volumes.isEmpty() ? 0.0F : Collections.max(volumes);
        return new VolumeData(max, volumes);
    }
}
