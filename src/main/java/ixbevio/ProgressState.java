/*
 * One process-wide state and position pair, created lazily by the holder class; update overwrites
 * both on that shared instance and returns it.
 */
package ixbevio;

public class ProgressState {
    public int state;
    public long position;

    public static ProgressState getInstance() {
        return ProgressState.InstanceHolder.instance;
    }

    public final ProgressState update(int state, long position) {
        this.state = state;
        this.position = position;
        return this;
    }

    static final class InstanceHolder {
        private static ProgressState instance = new ProgressState();
    }
}
