package ixbevio;

/**
 * Adds text results and two boolean state changes to ViewCallback.
 */
public interface TextResultListener extends ViewCallback {
    void onTextResult(String result);
    void onFlagChanged(boolean flag);
    void onEnabledChanged(boolean enabled);
}
