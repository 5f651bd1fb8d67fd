package ixbevio;

/**
 * Lifecycle hooks for a view.
 */
public interface ViewCallback {
    void onStart3();

    void onLoadingStarted();
}
