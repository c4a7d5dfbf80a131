/*
 * Keeps a reference to one activity beside a list of strings that starts empty.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityHolder {
    private Activity activity;
    private ArrayList<String> items = new ArrayList<>();

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
