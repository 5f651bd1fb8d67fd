/*
 * Single-method, no-argument callback interface for reporting an action.
 */
package ixbevio;

public interface ActionCallback {

    void onAction();

}
