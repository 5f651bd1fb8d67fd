/*
 * Click handler for the export entry of the OA popup: it runs the activity's storage-permission
 * check, which leads to the export menu, then closes the popup.
 */
package com.evledex.asrsdk.ui;

import android.view.View;
import android.widget.PopupWindow;

final class ExportClickListener implements View.OnClickListener {

    final AstResultActivity2 activity;
    final PopupWindow window;

    ExportClickListener(AstResultActivity2 astResultActivity2, PopupWindow popupWindow) {
        activity = astResultActivity2;
        window = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        activity.showSdcardRequestDialog();
        window.dismiss();
    }
}
