/*
 * Screen measurement helpers that read display metrics through the application context from
 * AppContextHolder. Width and height come from the display's real metrics, fetched directly on API
 * 17 and later and by reflection on older releases, with 0 returned when that fails. The dp
 * helpers scale by the display density, and the status bar height comes from the system dimen
 * resource.
 */
package ixbevio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtils {

    public static float dpToPx(float dp) {
        Resources resources = AppContextHolder.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: at density 2.0, 10 dp gives 20.0 px.
        return dp * metrics.density;
    }

    public static int getScreenWidth() {
        int width = 0;
        // getRealMetrics is public from API 17 and reports the full display size, not just the
        // app's window area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(realDisplayMetrics);
            width = realDisplayMetrics.widthPixels;
        } else {
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // Below API 17 the method is reached by reflection, and any failure leaves width at 0.
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                method.invoke(display, realDisplayMetrics);
                width = realDisplayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return width;

    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimen. getIdentifier returns 0 when it is
        // missing, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Uses the same two branches as getScreenWidth but reads heightPixels instead.
     */
    public static int getScreenHeight() {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(realDisplayMetrics);
            height = realDisplayMetrics.heightPixels;
        } else {
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // A reflection failure is printed and the height stays 0.
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
                method.invoke(display, realDisplayMetrics);
                height = realDisplayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;

    }

    public static int dpToPxRounded(float dp) {
        // Adds 0.5 before the int cast truncates, which rounds half up for positive values; for
        // example, 10.6 px becomes 11 and 10.4 becomes 10.
        return (int) (dpToPx(dp) + 0.5f);
    }
}
