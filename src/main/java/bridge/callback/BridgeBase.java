/*
 * Empty abstract base type in the callback package; it declares no members.
 */
package bridge.callback;

public abstract class BridgeBase {
}
