package com.jaygoo.widget;

/**
 * Stand-in for one thumb of RangeSeekBar (RangeSeekBar is not on a registry), under the
 * obfuscated name its callers use for its getter.
 */
public class SeekBar {

    float progress;

    /** getProgress */
    public float lI丨lii() {
        return progress;
    }
}
