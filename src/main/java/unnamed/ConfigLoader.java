/*
 * Sets the framework's debug mode from the debuggable flag of the running application, which is
 * read fresh on each load.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.framework.core.base.ConstantStore;

/**
 * Loads the build's configuration into the framework's store, which the framework reads: debug
 * mode is on for a debuggable build. In debug mode errors in responses and list rows are thrown,
 * not only printed.
 */
public class ConfigLoader {

    public static void load(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask, so it is tested by masking rather than by
        // equality.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ConstantStore.getInstance().setDebugMode(debuggable);
    }
}
