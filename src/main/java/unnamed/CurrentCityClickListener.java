/*
 * Returns the city shown in the activity's tvCity label when the label is tapped; the text is read
 * at tap time, so it is whatever the label shows then.
 */
package unnamed;

import android.view.View;

import com.fennetor.merchant.activity.CitySelectActivity;

/**
 * The current-city label: returns the city it shows.
 */
public class CurrentCityClickListener implements View.OnClickListener {
    private final CitySelectActivity activity;

    public CurrentCityClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnCity(activity.tvCity.getText().toString());
    }
}
