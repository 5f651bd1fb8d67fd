/*
 * Handles a tap on a voice bubble. It marks the message read, saves it, refreshes the list, then
 * toggles playback on the adapter's shared MediaPlayer. If the tapped clip is the one playing, it
 * clears playingPath, stops the animation and resets the player. Otherwise it resets the player,
 * loads this message's file path, records that path as playingPath and raises the music stream to
 * its maximum. It then prepares the player synchronously and registers a VoicePreparedListener to
 * restart the animation and start playback, and a VoiceCompletionListener to restore the icon and
 * lower the volume. Every exception, such as a null file path, is caught and dropped.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.solvimex.emoa.xmpp.MsgContent;

class VoiceClickListener implements View.OnClickListener {

    final ChatInfoAdapter adapter;
    final MsgContent content;
    final ChatInfoAdapter.ViewHolder holder;

    VoiceClickListener(ChatInfoAdapter adapter, MsgContent content, ChatInfoAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.content = content;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            //设置已读状态
            content.setReadstate(1);
            content.update();
            adapter.notifyDataSetChanged();

            //播放语音
            final ImageView voice = holder.mIvVoicePlay;

            if (adapter.mediaPlayer == null) {
                adapter.mediaPlayer = new MediaPlayer();
            } else {
                if (adapter.mediaPlayer.isPlaying() && content.getFilePath().equals(adapter.playingPath)) {
                    adapter.playingPath = null;
                    adapter.stopVoiceAnim(content.getInOrOut(), voice);
                    adapter.mediaPlayer.reset();
                    return;
                } else {
                    adapter.mediaPlayer.reset();
                }
            }

            adapter.mediaPlayer.setDataSource(content.getFilePath());
            adapter.playingPath = content.getFilePath();
            adapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            adapter.mediaPlayer.setVolume(1, 1);

            // 获取AudioManager对象
            AudioManager am = (AudioManager) adapter.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            am.getStreamVolume(AudioManager.STREAM_MUSIC);

            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 调整为最大音量来播放
            am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);

            // 播放语音
            adapter.mediaPlayer.prepare();
            adapter.mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this, voice));
            adapter.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this, voice));

        } catch (Exception e) {
            // 播放失败
        }
    }
}
