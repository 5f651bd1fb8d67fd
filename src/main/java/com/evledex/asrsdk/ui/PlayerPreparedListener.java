/*
 * Handles the first prepare started in initPage: redraws the progress with -1 and records the
 * voice path, without starting playback or setting mediaPrepared.
 */
package com.evledex.asrsdk.ui;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AstResultActivity owner;

    PlayerPreparedListener(AstResultActivity mAstResultActivity) {
        owner = mAstResultActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.updateProgress(-1);
        owner.playingPath = owner.convertRecord.getVoiceFilePath();

    }
}
