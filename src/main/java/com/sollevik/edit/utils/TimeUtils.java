package com.sollevik.edit.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds as "HH:MM:SS", e.g. 3723000 gives "01:02:03".
     */
    public static String formatTimeIntervalHourMinSec2(long mills) {
        long seconds = mills / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
