/*
 * Static helpers that combine the support library's one-permission checks into all-or-any answers
 * over several permissions at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks for the *Permissions and PermissionRequester classes, which ask for the
 * permissions and call back their screens.
 */
public final class PermissionUtils {

    /**
     * True when every one of the permissions is already granted to the app.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted. When no permissions are passed, the
        // loop never runs and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every result is granted. An empty array, which a cancelled request gives, is not a
     * grant.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // For example, {GRANTED, DENIED} returns false at the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would show a rationale for any of the permissions, that is, the user
     * denied it without choosing not to be asked again.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // One permission that needs a rationale is enough to return true; passing no permissions
        // gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same any-of rule through the support Fragment's own
     * shouldShowRequestPermissionRationale.
     */
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
