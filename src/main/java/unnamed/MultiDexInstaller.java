/*
 * Acts purely as a version gate: on API 21 or newer it returns at once. Below that it throws
 * UnsupportedOperationException, so the failure appears where install is called.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Makes the classes of all of the app's dex files loadable. From API 21 the runtime loads every
 * dex file of the app itself, so there is nothing left to do. Loading the secondary dex files on
 * an older runtime is not part of this build, so there it fails at once rather than later with a
 * missing class.
 */
public class MultiDexInstaller {

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            throw new UnsupportedOperationException("secondary dex files are not loaded below API 21");
        }
    }
}
