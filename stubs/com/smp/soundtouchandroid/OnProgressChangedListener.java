package com.smp.soundtouchandroid;

/**
 * Stand-in for SoundTouch's OnProgressChangedListener (a JNI library no registry serves). Calls
 * arrive on the main thread.
 */
public interface OnProgressChangedListener {

    /** fraction: 0..1 of the track; positionUs: the position in µs. */
    void onProgressChanged(int track, double fraction, long positionUs);

    void onTrackEnd(int track);

    void onExceptionThrown(String message);
}
