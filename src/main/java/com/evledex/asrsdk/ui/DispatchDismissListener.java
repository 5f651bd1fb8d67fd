/*
 * Dismiss callback for the dispatch dialog: if the activity still holds the dialog it closes the
 * dialog's popups, and it always clears isEditing so the keyboard-driven search bar works again.
 */
package com.evledex.asrsdk.ui;

import android.content.DialogInterface;

final class DispatchDismissListener implements DialogInterface.OnDismissListener {
    final AstResultActivity2 activity;

    DispatchDismissListener(AstResultActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.dispatchDialog != null) {
            activity.dispatchDialog.dismissPopups();
        }
        activity.isEditing = false;
    }
}
