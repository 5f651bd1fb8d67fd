/*
 * Two hooks that a view implements for being shown and being hidden.
 */
package ixbevio;

public interface StateView {
    void onShow();

    void onHide();
}
