/*
 * Stand-in for the swipe-back library, which no registry here serves: the helper the code calls
 * before sliding an activity out (BaseActivity.scrollToFinishActivity). It makes the activity's
 * window translucent, so the screen below shows while the content slides away. Android offers
 * that to apps from API 30 (Activity.setTranslucent); below that the window stays opaque and the
 * slide shows the window background.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class SwipeBackUtils {

    public static void scrollToFinish(Activity activity) {
        // The library also does this below API 30, by reflection.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
