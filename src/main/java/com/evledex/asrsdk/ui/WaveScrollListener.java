/*
 * Seeks the player to match a waveform drag. Both callbacks map the scroll offset to a time as
 * scrollX / wave width × duration, with negative scroll clamped to 0, then seek and refresh the
 * progress.
 */
package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.widget.AudioProgressView;

public final class WaveScrollListener implements AudioProgressView.ScrollListener {
    final AstResultActivity activity;

    public WaveScrollListener(AstResultActivity activity) {
        this.activity = activity;
    }

    /**
     * 拖动中按滚动位置跳转，限制跳转频率
     */
    @Override
    public void onScrolling() {
        // While dragging, it seeks only when paused and at most once every 100 ms; e.g. scrollX
        // 500 on a 2000 px wave of 120000 ms gives 30000 ms.
        if (!activity.mediaPlayer.isPlaying() && System.currentTimeMillis() - activity.lastSeekTime > 100) {
            int scrollX = activity.progressView.getScrollX();
            scrollX = scrollX < 0 ? 0 : scrollX;
            int voiceTime = activity.getDurationMs();
            activity.pausedPosition = (int) ((float) scrollX / activity.waveView.getWidth() * voiceTime);
            activity.mediaPlayer.seekTo(activity.pausedPosition);
            activity.updateProgress(activity.pausedPosition);
            activity.lastSeekTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onScrollEnd() {
        // At the end of a drag it always seeks, even while playing and within 100 ms of the last
        // seek, so the final position is kept.
        int scrollX = activity.progressView.getScrollX();

        scrollX = scrollX < 0 ? 0 : scrollX;
        int voiceTime = activity.getDurationMs();
        activity.pausedPosition = (int) ((float) scrollX / activity.waveView.getWidth() * voiceTime);
        activity.mediaPlayer.seekTo(activity.pausedPosition);
        activity.updateProgress(activity.pausedPosition);
    }

}
