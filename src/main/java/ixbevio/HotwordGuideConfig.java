package ixbevio;

public final class HotwordGuideConfig extends BaseDialog {

    protected HotwordGuideConfig() {
        super(null);
    }

    public static boolean shouldShowHotwordGuide() {
        // Passes true as the default. Any non-Boolean result fails the cast.
        return (Boolean) ConfigStore.get("should_show_hotword_guide", Boolean.TRUE);
    }
}
