/*
 * Turns a tap on the transcript into a seek. A touch counts as a tap only if no move event changes
 * its coordinates. On lift, the tapped character offset is mapped to a play time through the
 * presenter's offset-to-time map. The result updates the display and either starts playback or
 * seeks the running player. The offset and its time are cached on the activity, so a repeated tap
 * on the same character skips the lookup.
 */
package com.evledex.asrsdk.ui;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ixbevio.AstResultPresenter;

final class TextSelectTouchListener implements View.OnTouchListener {
    final AstResultActivity owner;

    TextSelectTouchListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.tapPending = true;
                owner.touchDownX = event.getX();
                owner.touchDownY = event.getY();
                break;
            // Coordinates must match exactly, so any movement cancels the tap, and a move back to
            // the exact down point makes it a tap again.
            case MotionEvent.ACTION_MOVE:
                //位置发生变化则不视为点击
                if (owner.touchDownX != event.getX() || owner.touchDownY != event.getY()) {
                    owner.tapPending = false;
                } else {
                    //移动后位置和down相同，仍作为点击
                    owner.tapPending = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (owner.tapPending) {
                    TextView tv = (TextView) v;
                    Layout layout = tv.getLayout();
                    // Converts to layout coordinates by removing the padding and adding the view's
                    // own scroll.
                    int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
                    int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();

                    if (layout != null) {
                        v.removeCallbacks(owner.restoreScrollRunnable);
                        // Runs restoreScrollRunnable right away, so a tap makes the page follow
                        // playback again unless contentScroll still reports scrolledUp.
                        v.post(owner.restoreScrollRunnable);
                        int l = layout.getLineForVertical(y);
                        //根据触摸位置计算所在的字符位置
                        int tLine = layout.getOffsetForHorizontal(l, x);
                        int tapPosition;
                        //再次点击同一位置时使用缓存的播放位置
                        if (owner.cachedTouchOffset == tLine) {
                            // Same character as the last tap, so the cached time is used.
                            tapPosition = owner.cachedTouchPosition;
                        } else {
                            AstResultPresenter presenter = (AstResultPresenter) owner.presenter;
                            // An offset beyond the displayed text maps to time 0.
                            if (tLine > presenter.getDisplayText().length()) {
                                tapPosition = 0;
                            } else {
                                // The map follows the filter switch, because filtered text has
                                // different offsets.
                                if (presenter.filterEnabled) {
                                    tapPosition = presenter.highlighter.seekFloorValue(tLine, presenter.filteredIndexToTime);
                                } else {
                                    tapPosition = presenter.highlighter.seekFloorValue(tLine, presenter.indexToTime);
                                }
                            }
                            owner.cachedTouchOffset = tLine;
                            owner.cachedTouchPosition = tapPosition;
                        }
                        // pausedPosition is set first, so both playAudio and seekTo resume from
                        // the tapped time.
                        owner.pausedPosition = tapPosition;
                        owner.updateProgress(tapPosition);
                        // e.g. 30000 ms in a 120000 ms file moves the wave to 0.25.
                        owner.setProgressFraction((float) tapPosition / owner.mediaPlayer.getDuration());
                        if (!owner.mediaPlayer.isPlaying()) {
                            owner.playAudio(owner.convertRecord.getVoiceFilePath());
                        } else {
                            owner.mediaPlayer.seekTo(owner.pausedPosition);
                        }
                    }
                }
                // performClick is called on every lift, tap or not, and false is returned so the
                // view's normal handling still runs.
                v.performClick();
                break;
        }
        return false;
    }
}
