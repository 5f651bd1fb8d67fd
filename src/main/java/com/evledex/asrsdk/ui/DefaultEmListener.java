/*
 * A stateless SentenceEditDialog.EmptyListener reached through INSTANCE; the private constructor
 * blocks any other instance.
 */
package com.evledex.asrsdk.ui;

import ixbevio.SentenceEditDialog;

public final class DefaultEmListener implements SentenceEditDialog.EmptyListener {
    public static final DefaultEmListener INSTANCE = new DefaultEmListener();

    private DefaultEmListener() {
        super();
    }
}
