/*
 * Renames the local audio record. It ignores its input, looks up the cache by audioRecordKey, sets
 * the new voice name, saves the record and returns it.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import io.reactivex.functions.Function;

public final class VoiceNameSaver implements Function {
    final AstResultPresenter presenter;
    final String name;

    public VoiceNameSaver(AstResultPresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public final Object apply(Object audioRecordCache) {
        // The lookup must find a record; a null would throw on the next line.
        AudioRecordCache audioRecordCache2 = AsrRecordRepository.findAudioCacheByAppFileId(presenter.audioRecordKey);
        audioRecordCache2.setVoiceName(name);
        AsrRecordRepository.saveAudioCacheWithVoice(audioRecordCache2);
        return audioRecordCache2;
    }
}
