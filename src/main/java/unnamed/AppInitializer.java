/*
 * Certifies the framework once for the whole app.
 */
package unnamed;

import android.app.Application;

import com.framework.core.encrypt.Certificate;

/**
 * Sets up the in-house framework for this app. Its screens (com.fennetor.frame.ParentActivity and
 * those on it) check the framework's certification on every start, and this app does not run
 * the framework's own application class, so the app certifies the framework here.
 */
public class AppInitializer {

    /**
     * Call this before the first framework screen starts, for example from Application.onCreate,
     * because those screens check the certification on every start.
     */
    public static void init(Application app) {
        Certificate.certificate(app);
    }
}
