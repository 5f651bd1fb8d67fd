package ixbevio;

/**
 * EventBus event: the dispatch flags of the list row at position changed.
 */
public final class ItemStateEvent {
    public int position = -1;
    public boolean editDelFlag;
    public boolean editFlag;
    public boolean statusFlag;
}
