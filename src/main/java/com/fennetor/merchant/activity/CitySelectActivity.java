/*
 * Shows a list of cities to pick from, with the caller's current city used as the title and shown
 * in a tappable header view. CityAdapter backs the list, and LoadCitiesTask is started once in
 * onCreate with mode 0 and an empty parameter map. Listener and task classes outside this class
 * reach the adapter through getCityAdapter. A pick ends with returnCity, which hands the name back
 * under CITY with RESULT_OK and closes the screen.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetor.merchant.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import unnamed.CityAdapter;
import unnamed.CityItemClickListener;
import unnamed.CurrentCityClickListener;
import unnamed.LoadCitiesTask;

public class CitySelectActivity extends BaseActionBarActivity {

	private final String tag = "CitySelectActivity";

	private CityAdapter cityAdapter = null;

	public ListView listView = null;

	LoadCitiesTask loadCitiesTask = null;
	
	TextView tvLeft;
    
    TextView tvMiddle;
        
    public TextView tvCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        listView = (ListView)findViewById(android.R.id.list);
        listView.setOnItemClickListener(new CityItemClickListener(this));
        tvCity = (TextView)findViewById(R.id.tv_city); 
        tvCity.setOnClickListener(new CurrentCityClickListener(this));
        cityAdapter = new CityAdapter(this);
        listView.setAdapter(cityAdapter);
        // A missing CITY extra gives null. setTitleText then leaves the title unchanged, while
        // tvCity shows empty text.
        String city = getIntent().getStringExtra("CITY");
        setTitleText(city);
		tvCity.setText(city);
        loadCitiesTask = new LoadCitiesTask(this, 0);
        HashMap<String, String> params = new HashMap<String, String>();
        loadCitiesTask.execute(params);
    }
    
    // Accessor used by the listener and task classes
    public static CityAdapter getCityAdapter(CitySelectActivity activity) {
    	return activity.cityAdapter;
    }
    
    public void returnCity(String name) {
    	Intent intent = new Intent();
		intent.putExtra("CITY", name);
		// The result uses the same CITY key that the caller used to pass the current city in.
		setResult(RESULT_OK, intent);
		finish();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CitySelectActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CitySelectActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
