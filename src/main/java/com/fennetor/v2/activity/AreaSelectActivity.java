/*
 * Shows the areas passed in the "areas" string-array extra and returns the one tapped. The result
 * carries the "city" extra back unchanged along with the chosen "area", with RESULT_OK, and the
 * screen finishes. If no areas are passed, no adapter is set and the list stays empty.
 */
package com.fennetor.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;

/**
 * 区域选择
 */
@ContentView(R.layout.area_select_list)
public class AreaSelectActivity extends ParentActivity {
    @ViewInject(R.id.lv_area_select)
    private ListView listView;

    private String[] areas;

    private String city;

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar(getString(R.string.select_area));
    }

    @Override
    protected void buildData() {
        super.buildData();
        Intent intent = getIntent();
        areas = intent.getStringArrayExtra("areas");
        city = intent.getStringExtra("city");
        // A null or empty array leaves the list without an adapter or a click handler.
        if (areas != null && areas.length > 0) {
            listView.setAdapter(new AreaListAdapter(AreaSelectActivity.this));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    // position indexes areas directly, because the adapter shows the array in the
                    // same order.
                    intent.putExtra("area", areas[position]);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    class AreaListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public AreaListAdapter(Activity activity) {
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Row count is the array length; buildData creates this adapter only when areas is
            // non-null and non-empty.
            return areas.length;
        }

        @Override
        public Object getItem(int position) {
            return areas[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaItemHolder holder;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new AreaItemHolder();
                convertView = inflater.inflate(R.layout.adapter_wechat_layout, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.super_tv_name);
                convertView.setTag(holder);
            } else {
                holder = (AreaItemHolder) convertView.getTag();
            }
            holder.nameText.setText(areas[position]);
            return convertView;
        }
    }

    class AreaItemHolder {
        TextView nameText;
    }
}
