package com.sollevik.edit.utils;

public class VTBTimeUtils {

    /**
     * The current time in milliseconds, for file names: steps of one run that follow each other
     * get different names.
     */
    public static long currentDateParserLong() {
        return System.currentTimeMillis();
    }
}
