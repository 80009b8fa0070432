/*
 * Wraps one lazily created MediaPlayer so a screen can load, play, pause, seek and release audio
 * files by path. load resets the player and clears prepared, and every control and query method
 * checks that flag before touching the player, so calls made before preparation finishes return 0
 * or do nothing. Playback begins only through rePlayMusic, which also restarts the ticker. The
 * ticker reposts itself while isPlaying holds and lapses after a pause, stop or completion. After
 * release, the next startMusic builds a fresh player.
 */
package com.sollevik.edit.utils;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

/**
 * One MediaPlayer for a screen. startMusic loads a file asynchronously and does not play: the
 * prepared listener calls rePlayMusic. A given Handler receives what == 0 every 100 ms while
 * playing.
 */
public class MediaPlayerUtil {
    private static final int TICK_MS = 100;

    /**
     * May be null; rePlayMusic and release check for that, and the ticker is then never posted.
     */
    private final Handler handler;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Set only by the prepared callback and cleared by load, stopMusic and release. The guards on
     * it keep start, seekTo and getDuration away from a player that has no prepared source.
     */
    private boolean prepared;
    private boolean released;

    /**
     * Sends one empty message per tick and reschedules itself. Once playback stops it simply does
     * not repost, which ends the loop until rePlayMusic posts it again.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                handler.sendEmptyMessage(0);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MediaPlayerUtil(Handler handler) {
        this.handler = handler;
    }

    public void startMusic(String path, MediaPlayer.OnPreparedListener onPrepared, MediaPlayer.OnCompletionListener onCompletion) {
        preparedListener = onPrepared;
        completionListener = onCompletion;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            released = false;
        }
        load(path);
    }

    /**
     * Switches to another file with the listeners given to startMusic.
     */
    public void next(String path) {
        if (mediaPlayer == null) {
            startMusic(path, preparedListener, completionListener);
        } else {
            load(path);
        }
    }

    /**
     * reset clears any earlier source so setDataSource is allowed again. The wrapper listener sets
     * prepared before calling the caller's listener, so that listener can already read the
     * duration and call rePlayMusic.
     */
    private void load(String path) {
        prepared = false;
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(completionListener);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void rePlayMusic() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            if (handler != null) {
                // Removing the ticker first keeps repeated calls from running two tick loops at
                // once.
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        }
    }

    public void pauseMusic() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopMusic() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // A stopped player needs a new load before it can play again, so clearing the flag
            // blocks rePlayMusic and seekTo.
            prepared = false;
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacks(ticker);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        released = true;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isRelease() {
        return released;
    }

    /**
     * True while no player exists: before the first startMusic and after release.
     */
    public boolean meaIsNull() {
        return mediaPlayer == null;
    }

    public int getDuring() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getcurrentduring() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int mills) {
        if (prepared) {
            mediaPlayer.seekTo(mills);
        }
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
