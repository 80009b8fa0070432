/*
 * Formats a millisecond count as hours, minutes and seconds by delegating to VTBStringUtils.
 */
package com.sollevik.edit.utils;

import com.seldelix.new_tool_121.utils.VTBStringUtils;

public class TimeUtils {

    /**
     * Milliseconds as "HH:MM:SS", e.g. 3723000 gives "01:02:03".
     */
    public static String formatTimeIntervalHourMinSec2(long mills) {
        return VTBStringUtils.millisecondsConvertToHMS(mills);
    }
}
