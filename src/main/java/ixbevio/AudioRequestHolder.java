/*
 * Wraps a RecordAudioRequest, either built from a ConvertRecordEntity by copying its fields or
 * taken as given, and exposes it through a public field.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class AudioRequestHolder {
    public RecordAudioRequest request;

    public AudioRequestHolder(ConvertRecordEntity entity) {
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(entity.getId());
        request.setVoiceStatus(entity.getVoiceStatus());
        request.setFileId(entity.getFileId());
        request.setVoiceName(entity.getVoiceName());
        request.setAppFileID(entity.getAppFileID());
        request.setFileSize(entity.getFileSize());
        request.setVoiceTime(entity.getVoiceTime());
        // The entity's language status is copied into the request's target-language field. Request
        // fields with no matching setter call here keep whatever defaults RecordAudioRequest gives
        // them.
        request.setTargeLan(entity.getLanStatus());
        this.request = request;
    }

    /**
     * Stores the given request by reference, so later changes to it are visible through this
     * holder.
     */
    public AudioRequestHolder(RecordAudioRequest request) {
        this.request = request;
    }
}
