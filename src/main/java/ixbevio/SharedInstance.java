/*
 * Single eager instance implementing DispatchDialog.CompleteListener, reachable only as INSTANCE.
 */
package ixbevio;

public final class SharedInstance implements DispatchDialog.CompleteListener{
    public static final SharedInstance INSTANCE = new SharedInstance();
    private SharedInstance() {
    }
}
