/*
 * Looks up the app's display label through the PackageManager.
 */
package unnamed;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class AppInfoUtil {

    /**
     * The application's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        // getApplicationLabel gives a CharSequence, which is turned into a String here.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
