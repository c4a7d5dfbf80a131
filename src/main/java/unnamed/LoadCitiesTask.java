/*
 * Reads the comma-separated city names from Prefs off the main thread, then hands the list to the
 * screen's city adapter and refreshes it.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fennetor.merchant.activity.CitySelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fills the city list of the screen with the city names saved at startup (AppConfigTask stores
 * the startup CITY_LIST, names separated by commas).
 */
public class LoadCitiesTask extends AsyncTask<HashMap<String, String>, Void, List<String>> {
    private final CitySelectActivity activity;

    public LoadCitiesTask(CitySelectActivity activity, int requestTag) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(HashMap<String, String>... params) {
        String cityList = Prefs.getString("CITY_LIST");
        // A missing or empty value gives an empty list rather than a list holding one empty name.
        if (TextUtils.isEmpty(cityList)) {
            return new ArrayList<String>();
        }
        // "Beijing,Shanghai" becomes two entries, while "a,,b" gives three because split keeps
        // inner empty pieces and drops only trailing ones. Copying into an ArrayList makes the
        // list resizable, which Arrays.asList alone is not.
        return new ArrayList<String>(Arrays.asList(cityList.split(",")));
    }

    @Override
    protected void onPostExecute(List<String> cities) {
        CityAdapter adapter = CitySelectActivity.getCityAdapter(activity);
        adapter.setCities(cities);
        adapter.notifyDataSetChanged();
    }
}
