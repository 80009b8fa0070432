package com.viterbi.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the list rows.
 */
public class TimeUtils {
    /**
     * A time in ms as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
