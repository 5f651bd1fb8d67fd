/*
 * Mapping step that passes a string through unchanged. Before that, it encodes the stored audio
 * bytes with the presenter's encoder and writes them to temp/fileName.wave under the wave
 * directory, where CopyAudioFunction later reads the file.
 */
package ixbevio;

import io.reactivex.functions.Function;

import java.io.File;

public final class SaveWaveFunction implements Function {
    final AsrPresenter presenter;
    final byte[] bytes;
    final String fileName;

    @Override
    public Object apply(Object value) {
        String text = (String) value;
        FileUtils.writeBytes(presenter.encoder.encode(bytes), new File(AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + fileName + ".wave"));
        return text;
    }

    public SaveWaveFunction(AsrPresenter presenter, byte[] bytes, String fileName) {
        this.presenter = presenter;
        this.bytes = bytes;
        this.fileName = fileName;
    }
}
