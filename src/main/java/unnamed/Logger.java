/*
 * Thin static wrappers over android.util.Log that all use the tag "Logger" and differ only in
 * level.
 */
package unnamed;

import android.util.Log;

/**
 * Static logging to Logcat.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void logObject(Object obj) {
        // String.valueOf turns a null argument into the text "null".
        Log.d(TAG, String.valueOf(obj));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logFormat(String format, Object... args) {
        // Formats with the default locale; a format that does not match args throws from
        // String.format.
        Log.d(TAG, String.format(format, args));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
