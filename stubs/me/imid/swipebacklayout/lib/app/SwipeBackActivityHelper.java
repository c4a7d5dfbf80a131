/*
 * Stand-in for the swipe-back library, which no registry here serves: the activity helper that
 * creates the SwipeBackLayout (init, from onCreate) and moves the activity's content into it
 * (onPostCreate, after the content view is set). Written from its callers
 * (com.lib.ui.app.activity.BaseActivity, com.fennetor.frame.ParentActivity).
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        // The library also makes the window and decor backgrounds transparent here; this leaves
        // them as the theme set them.
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /**
     * Looks the id up inside the swipe-back layout, which holds the activity's content.
     */
    public View findViewById(int id) {
        return mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
