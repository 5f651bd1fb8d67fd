package ixbevio;

/**
 * Item indexes from min through max() of a wheel's visible range.
 */
public final class IndexRange {
    public final int min;
    public final int count;

    public IndexRange(int min, int count) {
        this.min = min;
        this.count = count;
    }

    public int max() {
        return min + count - 1;
    }
}
