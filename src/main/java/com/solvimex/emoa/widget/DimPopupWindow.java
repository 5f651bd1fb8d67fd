/*
 * Popup window that dims the hosting activity to 20% alpha whenever it is shown and restores full
 * alpha on dismiss. The context field must hold an Activity before any show or dismiss, because
 * every call casts it.
 */
package com.solvimex.emoa.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.solvimex.emoa.utils.ScreenUtils;

public class DimPopupWindow extends PopupWindow{
    protected Context context;

    @Override
    public void dismiss() {
        // Alpha returns to 1.0 after the popup closes, undoing the 0.2 set by any show call.
        super.dismiss();
        ScreenUtils.setBackgroundAlpha((Activity) context,1.0f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Each show overload shows first, then dims, so the dimming never happens if the platform
        // show call throws.
        super.showAsDropDown(anchor, xoff, yoff);
        ScreenUtils.setBackgroundAlpha((Activity) context,0.2f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtils.setBackgroundAlpha((Activity) context,0.2f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        ScreenUtils.setBackgroundAlpha((Activity) context,0.2f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        ScreenUtils.setBackgroundAlpha((Activity) context,0.2f);
    }
}
