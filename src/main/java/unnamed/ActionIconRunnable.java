/*
 * Applies one image and one click listener to the activity's ivIcon and makes it visible.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.BaseActionBarActivity;

/**
 * Shows the right-hand action icon of the screen with the given image and click listener
 * (posted to the UI thread by setActionButton).
 */
public class ActionIconRunnable implements Runnable {
    private final BaseActionBarActivity activity;
    private final int resourceId;
    private final View.OnClickListener listener;

    public ActionIconRunnable(BaseActionBarActivity activity, int resourceId, View.OnClickListener listener) {
        this.activity = activity;
        this.resourceId = resourceId;
        this.listener = listener;
    }

    /**
     * Must run on the UI thread because it changes a view. The three values are fixed at
     * construction, so a different icon or listener needs a new runnable.
     */
    @Override
    public void run() {
        activity.ivIcon.setImageResource(resourceId);
        activity.ivIcon.setVisibility(View.VISIBLE);
        activity.ivIcon.setOnClickListener(listener);
    }
}
