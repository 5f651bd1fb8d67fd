/*
 * A DispatchDialog.SubmitListener that keeps the AstResultActivity2 passed to its constructor in a
 * final public field.
 */
package com.evledex.asrsdk.ui;

import ixbevio.DispatchDialog;

public final class ResultActivityCallback implements DispatchDialog.SubmitListener {
    public final AstResultActivity2 resultActivity;

    public ResultActivityCallback(AstResultActivity2 resultActivity) {
        super();
        this.resultActivity = resultActivity;
    }
}
