package com.viterbi.common.utils;

import android.util.Log;

/**
 * Log lines with any value as the message. debug, log, logMessage and logValue are debug lines
 * like d.
 */
public class LogUtil {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logMessage(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logValue(String tag, Object msg) {
        d(tag, msg);
    }
}
