// Stand-in for yhao FloatWindow (not served by Maven Central): adds the view to the WindowManager as an overlay on
// show() (after checking the overlay permission) and removes it on hide(). With a move type other than fixed the
// view can be dragged; with slide it then glides to the nearer screen edge (keeping the side margins).
package com.yhao.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

class FloatWindowImpl extends IFloatWindow {
    private final FloatWindow.B b;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;
    private boolean permissionReported;

    FloatWindowImpl(FloatWindow.B b) {
        this.b = b;
        windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = b.width;
        params.height = b.height;
        params.x = b.x;
        params.y = b.y;
        if (b.moveType != MoveType.fixed) {
            b.view.setOnTouchListener(new DragListener());
        }
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        // Without the overlay permission this stub reports onFail at once and asks for nothing,
        // whereas the library opens a request for the permission and reports the outcome
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(b.context)) {
            if (b.permissionListener != null) {
                b.permissionListener.onFail();
            }
            return;
        }
        if (!permissionReported && b.permissionListener != null) {
            permissionReported = true;
            b.permissionListener.onSuccess();
        }
        // a view taken from an inflated layout must leave its parent before it can be a window
        if (b.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) b.view.getParent()).removeView(b.view);
        }
        windowManager.addView(b.view, params);
        showing = true;
        if (b.viewStateListener != null) {
            b.viewStateListener.onShow();
        }
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        windowManager.removeView(b.view);
        showing = false;
        if (b.viewStateListener != null) {
            b.viewStateListener.onHide();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public View getView() {
        return b.view;
    }

    @Override
    public int getY() {
        return params.y;
    }

    @Override
    public void updateY(int y) {
        params.y = y;
        update();
    }

    private void update() {
        if (showing) {
            windowManager.updateViewLayout(b.view, params);
        }
        if (b.viewStateListener != null) {
            b.viewStateListener.onPositionUpdate(params.x, params.y);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                        return false;
                    }
                    if (!dragging) {
                        dragging = true;
                        v.setPressed(false);
                        v.cancelLongPress();
                    }
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    update();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    // Only slide moves the window after a drag here; with back it stays where it
                    // was released, whereas the library moves such a window back to where it
                    // began.
                    if (b.moveType == MoveType.slide) {
                        slideToEdge(v);
                    }
                    return true;
                default:
                    return dragging;
            }
        }

        private void slideToEdge(View v) {
            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
            int left = b.slideLeftMargin;
            int right = screenWidth - v.getWidth() - b.slideRightMargin;
            int target = params.x + v.getWidth() / 2 < screenWidth / 2 ? left : right;
            ValueAnimator anim = ValueAnimator.ofInt(params.x, target).setDuration(300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.x = (Integer) animation.getAnimatedValue();
                    update();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (b.viewStateListener != null) {
                        b.viewStateListener.onMoveAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (b.viewStateListener != null) {
                        b.viewStateListener.onMoveAnimEnd();
                    }
                }
            });
            anim.start();
        }
    }
}
