/* Stand-in for SoundTouch's Android wrapper (a JNI library no registry serves). */
package com.smp.soundtouchandroid;

import android.os.Handler;
import android.os.Looper;

import com.frank.ffmpeg.handler.FFmpegHandler;
import com.frank.ffmpeg.listener.OnHandleListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for SoundTouch's SoundStreamFileWriter (a JNI library no registry serves). Run on its
 * own thread, it waits for start() and then writes the tempo and pitch change with ffmpeg's
 * rubberband filter (container from the output's extension). Listener calls are posted to the
 * main thread.
 */
public class SoundStreamFileWriter implements Runnable {

    public interface FileWritingListener extends OnProgressChangedListener {
        void onFinishedWriting(boolean success);
    }

    private final int id;
    private final String input;
    private final String output;
    private final float tempo;
    private final float pitchSemi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FileWritingListener listener;
    private boolean started;

    /** tempo: speed factor (1 = unchanged); pitchSemi: semitones (0 = unchanged). */
    public SoundStreamFileWriter(int id, String input, String output, float tempo, float pitchSemi) throws IOException {
        if (!new File(input).isFile()) throw new FileNotFoundException(input);
        this.id = id;
        this.input = input;
        this.output = output;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
    }

    public void setFileWritingListener(FileWritingListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
        notifyAll();
    }

    @Override
    public void run() {
        synchronized (this) {
            while (!started) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        String filter = "rubberband=tempo=" + tempo + ":pitch=" + Math.pow(2, pitchSemi / 12.0);
        new FFmpegHandler(null).executeSync(new String[]{"ffmpeg", "-y", "-i", input, "-af", filter, output}, new OnHandleListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onMsg(String msg) {
            }

            @Override
            public void onProgress(int progress, int duration) {
                main.post(() -> listener.onProgressChanged(id, progress / 100.0, progress * 10L * duration));
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                main.post(() -> {
                    if (resultCode == 0) {
                        listener.onTrackEnd(id);
                    } else {
                        listener.onExceptionThrown(resultMsg);
                    }
                    listener.onFinishedWriting(resultCode == 0);
                });
            }
        });
    }
}
