package com.smp.soundtouchandroid;

/**
 * Stand-in for SoundTouch's OnProgressChangedListener (a JNI library no registry serves), under
 * the name the callers use. Calls arrive on the main thread.
 */
public interface Lu4e281u4e281u4e28I {

    /** onProgressChanged: fraction 0..1 of the track, position in µs. */
    void I丨L(int track, double fraction, long positionUs);

    /** onTrackEnd */
    void I1I(int track);

    /** onExceptionThrown */
    void ILil(String message);
}
