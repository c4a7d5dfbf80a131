/*
 * Carries an activity and a title fixed at construction, so the title change can be posted and
 * setTitleText runs later on whichever thread executes the runnable.
 */
package unnamed;

import com.fennetor.merchant.activity.BaseActionBarActivity;

/**
 * Sets the action bar title of the screen on the UI thread (posted by setTitleAsync).
 */
public class TitleTextRunnable implements Runnable {
    private final BaseActionBarActivity activity;
    private final String title;

    public TitleTextRunnable(BaseActionBarActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.setTitleText(title);
    }
}
