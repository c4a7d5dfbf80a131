/*
 * Feeds a ListView one platform simple_list_item_1 row per city name in its list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetor.merchant.activity.CitySelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city names of the merchant city list, one text row each.
 */
public class CityAdapter extends BaseAdapter {
    private final CitySelectActivity activity;
    /**
     * Starts empty, so the list shows no rows before setCities. A list passed in later is kept,
     * not copied.
     */
    private List<String> cities = new ArrayList<>();

    public CityAdapter(CitySelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the shown names; call notifyDataSetChanged afterwards.
     */
    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a city when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no row to recycle. attachToRoot is false because the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
        return convertView;
    }
}
