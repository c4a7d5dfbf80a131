/*
 * Puts a logging step in front of the process's default uncaught-exception handler: init wraps
 * whatever handler is installed, and each uncaught throwable is logged under the CrashReport tag
 * before that earlier handler runs.
 */
package unnamed;

import android.util.Log;

/**
 * Logs an exception no code caught, then hands it on to the handler that was installed before,
 * which ends the process as usual.
 */
public class CrashReportHelper implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReport";

    private final Thread.UncaughtExceptionHandler previous;

    private CrashReportHelper(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once per process; a second init keeps the one installed.
     */
    public static synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would wrap the helper in itself, and every crash would
        // be logged twice.
        if (current instanceof CrashReportHelper) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHelper(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // When no handler was installed earlier, the throwable is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
