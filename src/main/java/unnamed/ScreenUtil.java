/*
 * Reads the width from the system resources, so it needs no Context, and returns it in pixels.
 */
package unnamed;

import android.content.res.Resources;

/**
 * Screen size from the system's display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
