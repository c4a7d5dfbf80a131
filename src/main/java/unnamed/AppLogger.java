/*
 * A lazily created singleton whose log method writes a debug line only while one of two public
 * flags is on.
 */
package unnamed;

import android.util.Log;

/**
 * Shared logger. Logs while debug is enabled, or while writeLogs asks for the logs to be written
 * after debug mode was closed.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    /**
     * Public and mutable, so any code can silence logging by clearing both this flag and
     * writeLogs.
     */
    public static boolean debugEnabled = true;

    public static boolean writeLogs = false;

    private static AppLogger instance;

    private AppLogger() {
    }

    /**
     * Synchronized so that two threads never create two instances. The instance holds no state of
     * its own.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(Object msg) {
        if (debugEnabled || writeLogs) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
