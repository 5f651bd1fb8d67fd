package ixbevio;

/**
 * EventBus event: start (or resume) the realtime recording.
 */
public final class StartRecordEvent {
}
