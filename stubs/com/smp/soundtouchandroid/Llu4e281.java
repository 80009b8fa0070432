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
 * Stand-in for SoundTouch's SoundStreamFileWriter (a JNI library no registry serves), under the
 * name the callers use. Run on its own thread, it waits for 丨丨LLlI1() (start) and then writes the
 * tempo and pitch change with ffmpeg's rubberband filter (container from the output's extension).
 * Listener calls are posted to the main thread.
 */
public class Llu4e281 implements Runnable {

    /** FileWritingListener; IL1Iii is onFinishedWriting. */
    public interface Iu4e28L extends Lu4e281u4e281u4e28I {
        void IL1Iii(boolean success);
    }

    private final int id;
    private final String input;
    private final String output;
    private final float tempo;
    private final float pitchSemi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Iu4e28L listener;
    private boolean started;

    /** tempo: speed factor (1 = unchanged); pitchSemi: semitones (0 = unchanged). */
    public Llu4e281(int id, String input, String output, float tempo, float pitchSemi) throws IOException {
        if (!new File(input).isFile()) throw new FileNotFoundException(input);
        this.id = id;
        this.input = input;
        this.output = output;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
    }

    /** setFileWritingListener */
    public void l1IIi1丨(Iu4e28L listener) {
        this.listener = listener;
    }

    /** start */
    public synchronized void 丨丨LLlI1() {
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
                main.post(() -> listener.I丨L(id, progress / 100.0, progress * 10L * duration));
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                main.post(() -> {
                    if (resultCode == 0) {
                        listener.I1I(id);
                    } else {
                        listener.ILil(resultMsg);
                    }
                    listener.IL1Iii(resultCode == 0);
                });
            }
        });
    }
}
