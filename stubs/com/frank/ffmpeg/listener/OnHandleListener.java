package com.frank.ffmpeg.listener;

/**
 * Stand-in for the FFmpeg wrapper's listener (the wrapper is a JNI library no registry serves).
 * FFmpegHandler calls it on the thread that runs the command.
 */
public interface OnHandleListener {

    void onBegin();

    /** One line of ffmpeg's log. */
    void onMsg(String msg);

    /** progress: percent 0..100 of the input duration; duration: the input duration in ms. */
    void onProgress(int progress, int duration);

    /** resultCode: ffmpeg's exit code, -1 when it could not run. */
    void onEnd(int resultCode, String resultMsg);
}
