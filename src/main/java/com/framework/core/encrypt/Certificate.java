/*
 * Keeps in a static field the package name of the app that certified the framework. certificate
 * sets it only after the package manager confirms the package is installed, and checkCertification
 * throws while it is unset. Both methods are synchronized on the class, so a check that runs
 * during certification sees either the old value or the new one.
 */
package com.framework.core.encrypt;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 框架真实性认证: the framework runs only for an app that has certified it. certificate() is
 * the app's part, at start; every framework step then calls checkCertification(), which fails
 * until an installed app has certified the framework.
 */
public class Certificate {
    private static String certifiedPackage;

    /**
     * Certifies the framework for the app of this context. The app must be installed: an unknown
     * package leaves the framework uncertified.
     */
    public static synchronized void certificate(Context context) {
        Context app = context.getApplicationContext();
        try {
            // The lookup only confirms that the package exists; its result is not kept.
            app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            certifiedPackage = app.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            certifiedPackage = null;
        }
    }

    /**
     * @throws IllegalStateException if no app has certified the framework
     */
    public static synchronized void checkCertification() {
        if (certifiedPackage == null) {
            throw new IllegalStateException("framework not certified: the app must call Certificate.certificate at start");
        }
    }
}
