/*
 * Once the player is prepared, stops any running voice animation, starts the animation for this
 * message's side on the bubble icon, and starts playback.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.media.MediaPlayer;
import android.widget.ImageView;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final VoiceClickListener outer;
    final ImageView voiceView;

    VoicePreparedListener(VoiceClickListener outer, ImageView voiceView) {
        this.outer = outer;
        this.voiceView = voiceView;
    }

    @Override
    public void onPrepared(MediaPlayer giveMediaPlayer) {
        outer.adapter.stopVoiceAnim(outer.content.getInOrOut(), voiceView);
        outer.adapter.startVoiceAnim(outer.content.getInOrOut(), voiceView);
        giveMediaPlayer.start();
    }
}
