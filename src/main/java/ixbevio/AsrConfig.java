/*
 * Holds one option's settings: an int type and enabled and visible flags, with checked always
 * starting false.
 */
package ixbevio;

public final class AsrConfig {
    public int type;
    public boolean checked;
    public boolean enabled;
    public boolean visible;

    public AsrConfig(int type, boolean enabled, boolean visible) {
        this.type = type;
        this.checked = false;
        this.enabled = enabled;
        this.visible = visible;
    }
}
