/*
 * Holds one static Application reference.
 */
package unnamed;

import android.app.Application;

/**
 * Keeps the application for the library helpers that have no context of their own (ToastUtils).
 */
public class AppSetup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Returns null until init has run, so init belongs early in the Application's own startup.
     */
    public static Application getApplication() {
        return application;
    }
}
