/*
 * Hands the city at the tapped position of the city list back to CitySelectActivity through its
 * returnCity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fennetor.merchant.activity.CitySelectActivity;

/**
 * A tapped row of the city list: returns that city name.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final CitySelectActivity activity;

    public CityItemClickListener(CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the activity's adapter at tap time, so the position must index
        // that adapter's current data.
        activity.returnCity(CitySelectActivity.getCityAdapter(activity).getItem(position));
    }
}
