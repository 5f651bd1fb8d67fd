package ixbevio;

/**
 * EventBus event: a record got a new name or new text. It is matched by id, or by appFileId when
 * id is empty; an empty voiceName or content leaves that part unchanged.
 */
public final class NameUpdateEvent {
    public String id;
    public String appFileId;
    public String voiceName;
    public String content;

    public NameUpdateEvent() {
    }

    public NameUpdateEvent(String appFileId) {
        this.appFileId = appFileId;
    }

    public NameUpdateEvent(String id, String appFileId, String voiceName, String content) {
        this.id = id;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
        this.content = content;
    }

    public String getName() {
        return voiceName;
    }
}
