/*
 * Shows one custom toast at a time, at the bottom or centre of the screen. showToast and
 * showCenterToast inflate the toast layout, skip the call if the same message is still showing,
 * and tag the view with its message. They fill the text, then replace any current toast.
 * showForDuration turns the duration into milliseconds and posts a cancel that ends the toast and
 * clears the shared showing flag.
 */
package com.solvimex.emoa.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.zjyd.R;

/**
 * 自定义toast通知 含有toast背景的
 *
 */
public class ToastUtil {

    /**
     * A bg of -1 means no image; any other value is used as a background resource and makes the
     * image visible.
     */
    private static void fillToast(View v, String message, int bg) {
        TextView text = (TextView) v.findViewById(R.id.toast_desc);
        text.setText(message);
        ImageView image = (ImageView) v.findViewById(R.id.toast_image);
        if (bg != -1) {
            image.setVisibility(View.VISIBLE);
            image.setBackgroundResource(bg);
        }
        //控制文字的最大宽度
        float desiredWidth = text.getPaint().measureText(message);
        float maxWidth = AppConfig.getApplication().getResources().getDimension(R.dimen.dp_240);
        ViewGroup.LayoutParams params = text.getLayoutParams();
        // Text wider than the dp_240 dimension is capped at it so long messages wrap instead of
        // stretching the toast.
        if (desiredWidth > maxWidth) {
            params.width = (int) maxWidth;
            text.setLayoutParams(params);
        }
    }
    /**
     * Static state shared by all callers; only the latest toast is kept.
     */
    private static Toast toast;
    private static boolean showing;

    private static void showForDuration(int duration) {
        int timer = 2000;
        // LENGTH_SHORT maps to 2000 ms and LENGTH_LONG to 3500 ms; other non-negative values count
        // as milliseconds, and negative values fall back to 2000.
        if (duration == Toast.LENGTH_SHORT) {
            timer = 2000;
        } else if (Toast.LENGTH_LONG == duration) {
            timer = 3500;
        } else {
            timer = (duration >= 0) ? duration : 2000;
        }
        if (timer > 0) {
            // The platform duration is LENGTH_LONG only above 2000 ms, e.g. 3500 or a custom 5000.
            toast.setDuration(timer > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            showing = true;
            final int finalTimer = timer;
            final Toast shownToast = toast;
            // new Handler() uses the calling thread's Looper, so these methods must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the toast shown by this call is cancelled; if a newer toast replaced
                    // it, the newer one is left alone.
                    if (toast != null && toast == shownToast) {
                        // Clearing the tag lets the same message show again once this toast has
                        // ended.
                        toast.getView().setTag("");
                        toast.cancel();
                        showing = false;
                    }
                }
            }, finalTimer);
        }
    }


    public static void showToast(Context context, String message, int duration) {
        View view = View.inflate(AppConfig.getApplication(), R.layout.view_toast, null);
        if (toast != null) {
            // A repeat of the message on screen is dropped; after the timed cancel the tag is
            // empty and showing is false, so it passes.
            if (showing && toast.getView().getTag().equals(message)) {
                return;
            }
        }
        view.setTag(message);
        fillToast(view, message, -1);
        showAtBottom(view, duration);
    }

    public static void showBottomToast( String message) {
       showToast(AppConfig.getApplication(),message,Toast.LENGTH_SHORT);
    }


    private static void showAtBottom(final View view, final int duration) {
        if (toast != null) {
            // The previous toast is cancelled before a new one replaces it in the static field.
            toast.cancel();
        }
            toast = new Toast(AppConfig.getApplication());
            toast.setGravity(Gravity.BOTTOM, 0, 200);
            toast.setView(view);
            showForDuration(duration);
    }

    private static void showAtCenter(View view, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(AppConfig.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.setView(view);
        showForDuration(duration);
    }

    public static void showCenterToast(String message) {
            View view = View.inflate(AppConfig.getApplication(), R.layout.view_toast, null);
            if (toast != null && showing && toast.getView().getTag().equals(message)) {
                return;
            }
            view.setTag(message);
            fillToast(view, message, -1);
            // A duration of 0 equals Toast.LENGTH_SHORT, so centred toasts last 2000 ms.
            showAtCenter(view, 0);
    }

}
