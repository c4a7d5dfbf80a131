/*
 * Calls finishActivity on its activity for every tap. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.BaseActionBarActivity;

/**
 * The back button of the shared action bar: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    private final BaseActionBarActivity activity;

    public BackClickListener(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
