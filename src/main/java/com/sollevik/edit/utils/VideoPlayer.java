/*
 * Adapts android.media.MediaPlayer to the Player interface, so a player view can drive video
 * playback and show frames on a SurfaceView. initMediaSource starts asynchronous preparation.
 * Until the prepared callback runs, setPlayWhenReady only stores the wish, and position, duration
 * and seek return 0 or do nothing. After preparation the stored wish is applied. While playing, a
 * main-thread task reports progress each second until a pause, completion or release removes it.
 * The surface callbacks attach and detach the display as the surface comes and goes.
 */
package com.sollevik.edit.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.Player;

import java.io.IOException;

/**
 * 视频播放器：android.media.MediaPlayer 上的 Player，交给 PlayerView，画面显示在其 Surface 上；时间单位 ms
 */
public class VideoPlayer implements Player, SurfaceHolder.Callback {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Bound to the main looper, so progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder surfaceHolder;
    private OnProgressUpdateListener updateListener;
    private boolean prepared;
    private boolean playWhenReady;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (updateListener != null) {
                // The duration is also passed as the buffered position, so listeners see the whole
                // media as loaded.
                updateListener.onProgressUpdate(getCurrentPosition(), getDuration(), getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public interface OnProgressUpdateListener {
        void onFirstTimeUpdate(long currentPosition, long duration);

        void onProgressUpdate(long currentPosition, long duration, long bufferedPosition);
    }

    public VideoPlayer(Context context) {
        // Completion only stops the progress reports. prepared stays true, so a later play(true)
        // calls start again on the completed player.
        mediaPlayer.setOnCompletionListener(mp -> handler.removeCallbacks(progressTask));
    }

    public Player getPlayer() {
        return this;
    }

    /**
     * 设置视频地址并异步准备，准备好后若已 play(true) 则开始播放
     */
    public void initMediaSource(Context context, String path) {
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (updateListener != null) {
                    updateListener.onFirstTimeUpdate(getCurrentPosition(), getDuration());
                }
                // Applies whatever play(...) asked for before preparation finished.
                setPlayWhenReady(playWhenReady);
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setUpdateListener(OnProgressUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void play(boolean play) {
        setPlayWhenReady(play);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        // Cleared first so a second play call does not leave two progress loops running.
        handler.removeCallbacks(progressTask);
        if (playWhenReady) {
            mediaPlayer.start();
            handler.post(progressTask);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared) {
            // Narrowed to int because MediaPlayer.seekTo takes int milliseconds.
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    /**
     * 画面显示在该 SurfaceView 上：Surface 已存在时立即设置，否则在创建时设置
     */
    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching stops the player from drawing into a destroyed surface.
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void release() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        handler.removeCallbacks(progressTask);
        prepared = false;
        // The MediaPlayer field is final and never recreated, so this object cannot play again
        // after release.
        mediaPlayer.release();
    }
}
