/*
 * Holds an activity and a colour, and when apply is called sets that colour as the window's status
 * bar colour.
 */
package ext.android.ui.tint;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity (API 21+; older systems keep their own colour).
 */
public class StatusBarTint {
    private final Activity activity;
    private final int color;

    public StatusBarTint(Activity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    public void apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the system bar background flag set;
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
