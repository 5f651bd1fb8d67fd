package ixbevio;

/**
 * Loading hooks for a view: a request's start and its end (success, failure or completion).
 */
public interface ViewCallback {
    void onLoadingFinished();

    void onLoadingStarted();
}
