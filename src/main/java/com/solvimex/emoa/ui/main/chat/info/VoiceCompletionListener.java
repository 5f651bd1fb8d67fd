/*
 * Runs when a voice clip finishes. It restores the static voice icon for the message's side, sets
 * the music stream to half its maximum using integer division (a maximum of 15 becomes 7), and
 * resets the player so the next tap can load a clip.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceClickListener outer;
    final ImageView voiceView;

    VoiceCompletionListener(VoiceClickListener outer, ImageView voiceView) {
        this.outer = outer;
        this.voiceView = voiceView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // 播放完毕后，修改回来
        outer.adapter.stopVoiceAnim(outer.content.getInOrOut(), voiceView);

        // 获取AudioManager对象
        AudioManager am2 = (AudioManager) outer.adapter.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // 将音量调整为最大音量的一半
        int maxVolume2 = am2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am2.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume2 / 2,
                AudioManager.FLAG_PLAY_SOUND);

        mediaplayer.reset();
    }
}
