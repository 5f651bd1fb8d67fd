package ixbevio;

/**
 * Lifecycle hooks for a view.
 */
public interface ViewCallback {
    void onLoadingFinished();

    void onLoadingStarted();
}
