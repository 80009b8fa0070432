/*
 * Keeps one clip's four settings as mutable ints, given together to the constructor and changed
 * one at a time through setters; no range from the class comment is enforced here, so callers must
 * keep values in range themselves.
 */
package com.sollevik.edit.entitys;

/**
 * Per-clip settings of the audio editor: volume 0-100 (100 unchanged), tone, and fades in whole
 * seconds (0 = none, 1-6).
 */
public class AudioEditVolumeEntity {
    private int volumeProgress;
    private int toneProgress;
    private int fadeIn;
    private int fadeOut;

    public AudioEditVolumeEntity(int volumeProgress, int toneProgress, int fadeIn, int fadeOut) {
        this.volumeProgress = volumeProgress;
        this.toneProgress = toneProgress;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    public int getVolumeProgress() {
        return volumeProgress;
    }

    public void setVolumeProgress(int volumeProgress) {
        this.volumeProgress = volumeProgress;
    }

    public int getToneProgress() {
        return toneProgress;
    }

    public void setToneProgress(int toneProgress) {
        this.toneProgress = toneProgress;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    /**
     * A value outside 0-6 is stored as given.
     */
    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }
}
