package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.widget.AudioProgressView;

/**
 * Turns waveform drags into seeks.
 */
public final class WaveScrollListener implements AudioProgressView.ScrollListener {
    final AstResultActivity2 activity;

    public WaveScrollListener(AstResultActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolling() {
        // While paused, drags seek at most every 100 ms. While playing, only the end of a drag
        // seeks.
        if (!activity.mediaPlayer.isPlaying() && System.currentTimeMillis() - activity.lastScrollTime > 100L) {
            activity.seekToScrollPosition();
            activity.lastScrollTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onScrollEnd() {
        activity.seekToScrollPosition();
    }
}
