package ixbevio;

/**
 * Lets list items report a view-type code to adapters that use several row layouts.
 */
public interface ItemTyped {
    int getItemType();
}
