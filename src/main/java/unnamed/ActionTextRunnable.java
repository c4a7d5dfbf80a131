/*
 * Puts the given text and click listener on the activity's tvRight and shows it.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.BaseActionBarActivity;

/**
 * Shows the right-hand action text of the screen with the given click listener (posted to the UI
 * thread by setActionButtonText).
 */
public class ActionTextRunnable implements Runnable {
    private final BaseActionBarActivity activity;
    private final String text;
    private final View.OnClickListener listener;

    public ActionTextRunnable(BaseActionBarActivity activity, String text, View.OnClickListener listener) {
        this.activity = activity;
        this.text = text;
        this.listener = listener;
    }

    /**
     * Must run on the UI thread because it changes a view. A null listener leaves tvRight visible
     * but removes any click handler it had.
     */
    @Override
    public void run() {
        activity.tvRight.setText(text);
        activity.tvRight.setVisibility(View.VISIBLE);
        activity.tvRight.setOnClickListener(listener);
    }
}
