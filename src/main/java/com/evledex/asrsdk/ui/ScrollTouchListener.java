/*
 * Pauses auto-scroll while the user drags the text: down and move set the activity's searching
 * flag unless a keyword search runs, and each lift schedules restoreScrollRunnable for 5 seconds
 * later.
 */
package com.evledex.asrsdk.ui;

import android.view.MotionEvent;
import android.view.View;

import ixbevio.AstResultPresenter;

final class ScrollTouchListener implements View.OnTouchListener {
    final AstResultActivity owner;

    ScrollTouchListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            // 用户主动拖动
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!((AstResultPresenter) owner.presenter).searching) {
                    owner.searching = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //5秒后恢复跟随播放位置
                v.removeCallbacks(owner.restoreScrollRunnable);
                // The pending runnable was removed first, so every lift restarts the 5-second wait
                // instead of adding callbacks.
                v.postDelayed(owner.restoreScrollRunnable, 5000);
                v.performClick();
                break;
        }
        return false;
    }
}
