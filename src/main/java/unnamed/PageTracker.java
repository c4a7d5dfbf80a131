/*
 * Static forwarders to MobclickAgent. Calls that take a page name go to onPageStart or onPageEnd,
 * and calls that take a Context go to onResume or onPause.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics, reported to the analytics SDK: a page by name (start/end, or
 * onPageStart/onPageEnd), and an activity's resume/pause (start/end with the activity).
 */
public class PageTracker {

    /**
     * Pages are reported by name from onResume/onPause, so the SDK's own activity tracking is
     * turned off.
     */
    public static void init() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onStart(String pageName) {
        // Has the same effect as onPageStart; each start for a name should be paired with an end
        // carrying the same name.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onStart(Context context) {
        // Per-activity session timing: call it from onResume, and call onEnd(Context) from
        // onPause.
        MobclickAgent.onResume(context);
    }

    public static void onEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
