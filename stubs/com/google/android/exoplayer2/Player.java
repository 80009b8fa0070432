package com.google.android.exoplayer2;

import android.view.SurfaceView;

/**
 * Stand-in for ExoPlayer's Player interface (ExoPlayer is not on Maven Central), with the calls
 * the video screens make; the project's VideoPlayer implements it over android.media.MediaPlayer.
 * Times in ms.
 */
public interface Player {

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(long positionMs);

    /** Shows the video on the view's surface. */
    void setVideoSurfaceView(SurfaceView surfaceView);

    void release();
}
