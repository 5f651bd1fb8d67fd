/*
 * A Handler subclass with only a public no-argument constructor, which binds it to the Looper of
 * the thread that creates it.
 */
package ixbevio;

import android.os.Handler;

final class MainHandler extends Handler {
    public MainHandler() {
    }

}
