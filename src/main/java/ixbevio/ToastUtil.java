package ixbevio;

import android.widget.Toast;

public final class ToastUtil {
    /**
     * One Toast is reused, so a new message replaces the text on screen instead of queuing another
     * toast.
     */
    private static Toast toast;

    /**
     * Builds a new Toast each time and does not touch the shared one.
     */
    public static void showToastRes(int res) {
        Toast.makeText(AppContextHolder.getContext(), res, 0).show();
    }

    public static void showToast(String msg) {
        showToastWithGravity(msg, 80);
    }

    public static void showToastWithGravity(String msg, int gravity) {
        if (toast == null) {
            // Built with the application context, so the shared Toast keeps no Activity alive.
            toast = Toast.makeText(AppContextHolder.getContext().getApplicationContext(), "", 0);
        }

        toast.setText(msg);
        // 80 is Gravity.BOTTOM, which is placed 200 px above the bottom edge. Any other gravity
        // gets no offset.
        if (gravity == 80) {
            toast.setGravity(gravity, 0, 200);
        } else {
            toast.setGravity(gravity, 0, 0);
        }

        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        toast.show();
    }
}
