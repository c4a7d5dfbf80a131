/*
 * Picks a GestureDetector2 implementation by the running API level and attaches the listener
 * before returning it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
    public static GestureDetector2 create(Context context, GestureListener gestureListener) {
        GestureDetector2 gestureDetector = null;
        // Example: on API 8, both level checks fail, so a ScaleGestureDetectorImpl is built; API 5
        // to 7 gets BaseGestureDetector.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            gestureDetector = new LegacyGestureDetector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            gestureDetector = new BaseGestureDetector(context);
        } else {
            gestureDetector = new ScaleGestureDetectorImpl(context);
        }
        gestureDetector.setGestureListener(gestureListener);
        return gestureDetector;
    }
}
