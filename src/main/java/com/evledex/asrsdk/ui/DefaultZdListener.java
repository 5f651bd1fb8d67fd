/*
 * A stateless DispatchDialog.CompleteListener shared through INSTANCE; the private constructor
 * stops other instances from being made.
 */
package com.evledex.asrsdk.ui;

import ixbevio.DispatchDialog;

public final class DefaultZdListener implements DispatchDialog.CompleteListener {
    public static final DefaultZdListener INSTANCE = new DefaultZdListener();

    private DefaultZdListener() {
        super();
    }
}
