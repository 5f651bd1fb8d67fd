package ixbevio;

/**
 * EventBus event: the recording has reached position.
 */
public final class RecordTimeEvent {
    public final long position;

    public RecordTimeEvent(long position) {
        this.position = position;
    }
}
