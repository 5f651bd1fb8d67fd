/*
 * Mapper that passes its String input through unchanged. As a side effect it writes the
 * owner-encoded bytes to waveDir/temp/<appFileId>.wave, the temp file that uploadAndConvert later
 * copies into the key folder.
 */
package ixbevio;

import io.reactivex.functions.Function;

import java.io.File;

public final class WaveSaveMapper implements Function {
    final AudioRecordUploader owner;
    final byte[] bytes;
    final String appFileId;

    public WaveSaveMapper(AudioRecordUploader owner, byte[] bytes, String appFileId) {
        this.owner = owner;
        this.bytes = bytes;
        this.appFileId = appFileId;
    }

    @Override
    public final Object apply(Object input) {
        String text = (String) input;
        // The write happens synchronously inside the mapper, so the file exists before the string
        // moves downstream.
        FileUtils.writeBytes(owner.encodeBytes(bytes), new File(AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + appFileId + ".wave"));
        return text;
    }
}
