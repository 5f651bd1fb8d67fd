// Stand-in for yhao FloatWindow (not served by Maven Central): a built floating window.
package com.yhao.floatwindow;

import android.view.View;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract View getView();

    public abstract int getY();

    public abstract void updateY(int y);
}
