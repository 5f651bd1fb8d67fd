package ixbevio;

/**
 * Adds text results and two boolean state changes to BaseView.
 */
public interface TextResultListener extends BaseView {
    void onTextResult(String result);
    void onFlagChanged(boolean flag);
    void onEnabledChanged(boolean enabled);
}
