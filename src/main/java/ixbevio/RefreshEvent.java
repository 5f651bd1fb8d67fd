package ixbevio;

/**
 * EventBus event: the record list should be loaded again.
 */
public final class RefreshEvent {
}
