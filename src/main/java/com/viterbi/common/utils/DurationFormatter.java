package com.viterbi.common.utils;

import java.util.Locale;

/**
 * Length text of the lists and editors.
 */
public class DurationFormatter {
    /**
     * A length in ms as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 65000 gives "01:05".
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
