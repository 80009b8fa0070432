/* Stand-in for SoundTouch's Android wrapper (a JNI library no registry serves). */
package com.smp.soundtouchandroid;

import android.os.Handler;
import android.os.Looper;

import com.frank.ffmpeg.util.FFmpegUtil;

import java.io.IOException;

/**
 * Stand-in for SoundTouch's SoundStreamAudioPlayer (a JNI library no registry serves), under the
 * name the callers use. The sound output is a device, so this plays nothing: run on its own
 * thread, it advances the play position (at tempo × rate) while not paused, and posts progress
 * and track end to the main thread. At the end it stays alive, paused, until 丨丨() (stop).
 */
public class u4e28il implements Runnable {

    private final int id;
    private final long durationUs;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Lu4e281u4e281u4e28I listener;
    private float tempo;
    private float rate = 1f;
    private long positionUs;
    private boolean paused = true;
    private boolean stopped;

    /** tempo: speed factor (1 = unchanged); pitchSemi: semitones, no effect on the position. */
    public u4e28il(int id, String path, float tempo, float pitchSemi) throws IOException {
        this.id = id;
        this.tempo = tempo;
        this.durationUs = FFmpegUtil.getDuration(path) * 1000;
    }

    /** setOnProgressChangedListener */
    public void L丨lLLL(Lu4e281u4e281u4e28I listener) {
        this.listener = listener;
    }

    /** start, or resume */
    public synchronized void 丨丨LLlI1() {
        paused = false;
        notifyAll();
    }

    /** pause */
    public synchronized void lI丨lii() {
        paused = true;
    }

    /** onPause */
    public void I11li1() {
        lI丨lii();
    }

    /** stop: ends the thread */
    public synchronized void 丨丨() {
        stopped = true;
        notifyAll();
    }

    /** seekTo, in µs */
    public synchronized void 丨l丨(long timeUs) {
        positionUs = Math.max(0, Math.min(timeUs, durationUs));
    }

    /** isPaused */
    public synchronized boolean ll丨L1ii() {
        return paused;
    }

    /** getPlayedDuration, in µs */
    public synchronized long L丨1丨1丨I() {
        return positionUs;
    }

    /** setRate */
    public synchronized void LL1IL(float rate) {
        this.rate = rate;
    }

    /** setTempoChange, in percent (0 = unchanged) */
    public synchronized void L11丨丨丨1(float percent) {
        tempo = 1 + percent / 100;
    }

    /** setPitchSemi: the pitch does not change the position. */
    public void lI丨II(float pitchSemi) {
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
                    main.post(() -> listener.I1I(id));
                } else {
                    main.post(() -> listener.I丨L(id, (double) pos / durationUs, pos));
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
