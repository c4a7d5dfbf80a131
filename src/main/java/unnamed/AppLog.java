/*
 * Writes debug and error lines to Logcat under one tag.
 */
package unnamed;

import android.util.Log;

/**
 * Static logging to Logcat; failures are logged with their stack trace.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable t) {
        // Does the same as logException: the throwable's text plus its stack trace, at error
        // level.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
