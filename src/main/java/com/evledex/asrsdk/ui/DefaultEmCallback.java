/*
 * A stateless SentenceEditDialog.EmptyListener shared through INSTANCE; the private constructor
 * stops other instances from being made.
 */
package com.evledex.asrsdk.ui;

import ixbevio.SentenceEditDialog;

public final class DefaultEmCallback implements SentenceEditDialog.EmptyListener {
    public static final DefaultEmCallback INSTANCE = new DefaultEmCallback();

    private DefaultEmCallback() {
        super();
    }
}
