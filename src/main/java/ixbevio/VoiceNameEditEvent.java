package ixbevio;

/**
 * EventBus event: the record appFileId (server id, may be null) was renamed to voiceName.
 */
public final class VoiceNameEditEvent {
    public final String id;
    public final String appFileId;
    public final String voiceName;

    public VoiceNameEditEvent(String id, String appFileId, String voiceName) {
        this.id = id;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }
}
