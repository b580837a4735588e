/*
 * Plays one audio URL at a time through a single MediaPlayer held in static state, so every caller
 * controls the same playback. play creates the player on first use and starts it once asynchronous
 * preparation finishes. The other controls act only while a player exists, and release drops it so
 * the next play builds a new one. The stopped flag tells togglePlayPause to prepare again instead
 * of calling start.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayer {

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private static MediaPlayer player;

    /**
     * Set by stop and cleared by play or by a re-prepare in togglePlayPause; a stopped MediaPlayer
     * must be prepared again before it can start.
     */
    private static boolean stopped;

    public static void play(Context context, String url) {
        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            // reset returns a reused player to idle so a new data source can be set; any failure
            // from here on is only logged.
            player.reset();
            stopped = false;
            player.setDataSource(context, Uri.parse(url));

            player.setVolume(1, 1);
            player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            player.setLooping(false);

            player.prepareAsync();
            // This listener stays on the player, so it also starts playback when togglePlayPause
            // re-prepares after stop.
            player.setOnPreparedListener(mp -> AudioPlayer.player.start());
        } catch (Exception e) {
            Log.d("MediaPlayer", "play " + url + " failed :" + e.toString());
        }
    }

    public static void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public static void togglePlayPause(PlayStateListener listener) {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                if (listener != null) {
                    listener.onStateChanged(STATE_PAUSED);
                }
            } else {
                if (stopped) {
                    stopped = false;
                    player.prepareAsync();
                } else {
                    player.start();
                }
                if (listener != null) {
                    listener.onStateChanged(STATE_PLAYING);
                }
            }
        }
    }

    public static void stop() {
        if (player != null) {
            player.stop();
            stopped = true;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public interface PlayStateListener {

        void onStateChanged(int state);
    }
}
