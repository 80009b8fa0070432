/*
 * Sends info-level messages to the Android log, but only while the static debugEnabled flag is
 * true.
 */
package com.seldelix.new_tool_121.widget.view.recorder.util;

import android.util.Log;

public class DebugLog {
	public static boolean debugEnabled;

	public static void logInfo(final String tag, final String message) {
		if (!debugEnabled)
			return;
		Log.i(tag, message);
	}

}
