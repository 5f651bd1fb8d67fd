/*
 * Shows short toasts using the application context. Message toasts reuse one lazily created Toast,
 * so a new message replaces the text of the toast already on screen. showToastRes builds a new
 * Toast on each call.
 */
package ixbevio;

import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast toast;

    public static void showToastRes(int res) {
        Toast.makeText(AppContextHolder.getContext(), res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        showToastWithGravity(msg, Gravity.BOTTOM);
    }

    public static void showToastWithGravity(String msg, int gravity) {
        if (toast == null) {
            toast = Toast.makeText(AppContextHolder.getContext().getApplicationContext(), "", Toast.LENGTH_SHORT);
        }

        toast.setText(msg);
        // Gravity.BOTTOM is placed 200 px above the bottom edge. Any other gravity gets no offset.
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 200);
        } else {
            toast.setGravity(gravity, 0, 0);
        }

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
