/*
 * Reads the hotword guide flag from ConfigStore, passing true as the default.
 */
package ixbevio;

public final class HotwordGuideConfig {

    protected HotwordGuideConfig() {
    }

    public static boolean shouldShowHotwordGuide() {
        return (Boolean) ConfigStore.get("should_show_hotword_guide", Boolean.TRUE);
    }
}
