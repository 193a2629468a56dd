/*
 * Shares one static MediaPlayer across callers: playSound creates it or resets it to play a new
 * file. pause and resume toggle the paused flag, and release frees the player so the next
 * playSound makes a fresh one.
 */
package com.utils.record;

import android.media.MediaPlayer;

import com.rentaria.util.LogUtils;

import java.io.IOException;

/**
 * Plays one voice clip at a time.
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;
    /**
     * Lets resume restart only playback that pause stopped, not playback that finished or never
     * began.
     */
    private static boolean paused;

    /** Plays the file; the listener hears when it ends. */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            paused = false;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e);
            // A failed start still calls the completion listener, so the caller sees the clip as
            // ended.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
