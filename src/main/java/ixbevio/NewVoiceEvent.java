package ixbevio;

/**
 * EventBus event: the record appFileID got its server id.
 */
public final class NewVoiceEvent {
    public final String appFileID;
    public final String id;

    public NewVoiceEvent(String appFileID, String id) {
        this.appFileID = appFileID;
        this.id = id;
    }
}
