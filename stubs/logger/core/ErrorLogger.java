/* Stand-in for logger.core.ErrorLogger (no registry serves such a library). */
package logger.core;

import android.util.Log;

/** Stand-in for an error logger no registry serves: writes the error to the Android log. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Log.e("ErrorLogger", String.valueOf(t.getMessage()), t);
    }
}
