/* Stand-in for SoundTouch's Android wrapper (a JNI library no registry serves). */
package com.smp.soundtouchandroid;

import android.os.Handler;
import android.os.Looper;

import com.frank.ffmpeg.util.FFmpegUtil;

import java.io.IOException;

/**
 * Stand-in for SoundTouch's SoundStreamAudioPlayer (a JNI library no registry serves). The sound
 * output is a device, so this plays nothing: run on its own thread, it advances the play position
 * (at tempo × rate) while not paused, and posts progress and track end to the main thread. At the
 * end it stays alive, paused, until stop().
 */
public class SoundStreamAudioPlayer implements Runnable {

    private final int id;
    private final long durationUs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnProgressChangedListener listener;
    private float tempo;
    private float rate = 1f;
    private long positionUs;
    private boolean paused = true;
    private boolean stopped;

    /** tempo: speed factor (1 = unchanged); pitchSemi: semitones, no effect on the position. */
    public SoundStreamAudioPlayer(int id, String path, float tempo, float pitchSemi) throws IOException {
        this.id = id;
        this.tempo = tempo;
        this.durationUs = FFmpegUtil.getDuration(path) * 1000;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** Starts, or resumes. */
    public synchronized void start() {
        paused = false;
        notifyAll();
    }

    public synchronized void pause() {
        paused = true;
    }

    public void onPause() {
        pause();
    }

    /** Ends the thread. */
    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    /** In µs. */
    public synchronized void seekTo(long timeUs) {
        positionUs = Math.max(0, Math.min(timeUs, durationUs));
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /** In µs. */
    public synchronized long getPlayedDuration() {
        return positionUs;
    }

    public synchronized void setRate(float rate) {
        this.rate = rate;
    }

    /** In percent (0 = unchanged). */
    public synchronized void setTempoChange(float percent) {
        tempo = 1 + percent / 100;
    }

    /** The pitch does not change the position. */
    public void setPitchSemi(float pitchSemi) {
    }

    @Override
    public synchronized void run() {
        long last = System.nanoTime();
        while (!stopped) {
            long now = System.nanoTime();
            if (!paused) {
                long pos = positionUs = Math.min(durationUs, positionUs + (long) ((now - last) / 1000 * tempo * rate));
                if (pos >= durationUs) {
                    paused = true;
                    main.post(() -> listener.onTrackEnd(id));
                } else {
                    main.post(() -> listener.onProgressChanged(id, (double) pos / durationUs, pos));
                }
            }
            last = now;
            try {
                wait(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
