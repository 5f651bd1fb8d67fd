// Stand-in for yhao FloatWindow (not served by Maven Central): builds a floating window over other apps
// (TYPE_APPLICATION_OVERLAY, TYPE_PHONE before Android 8) and keeps the last one built for get().
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FloatWindow {
    private static IFloatWindow last;

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get() {
        return last;
    }

    public static class B {
        Context context;
        View view;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        int moveType = MoveType.slide;
        int slideLeftMargin;
        int slideRightMargin;
        boolean desktopShow;
        ViewStateListener viewStateListener;
        PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        /** Kept for the callers; the window is shown over other apps in any case. */
        public B setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        /**
         * Each build replaces the window that get() returns, even one still showing; the library
         * instead keys its windows by tag and throws when a tag is built twice.
         */
        public void build() {
            last = new FloatWindowImpl(this);
        }
    }
}
