/*
 * Process-wide registry of activities, held in a static list that callers fill through addActivity
 * and removeActivity. finishActivity and finishAllAndExit walk that list, finishing activities by
 * exact class or all of them; the latter then ends the process. The startActivity overloads all
 * funnel into the one that calls Activity.startActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈
 *
 */
public class ActivityStack {
    private static ActivityStack instance;
    /**
     * The list is static, so every instance sees the same activities; each is held strongly until
     * removeActivity is called.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    /**
     * Creates the instance on first call; state lives in the static list, so the instance itself
     * carries none.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so each activity appears in the list at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // The comparison is by exact class, so an activity of a subclass of cls is left
            // running.
            if (activity != null && activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    // 退出所有Activity
    public void finishAllAndExit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Ends the process with status 0 right after asking each activity to finish.
        System.exit(0);
    }


    public void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 不需要传递参数
     */
    public void startActivity(Activity context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * 需要传递参数
     */
    public void startActivity(Activity context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the activity with no extras; the two-argument overload always takes
        // this path.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(context, intent);
    }

}
