/*
 * Shows one order in an OrderDetailFragment and replaces the base action bar with a layout that
 * has back, more, detail and map buttons plus an unread-message badge. The order arrives either as
 * a full Order under ORDER or as an ORDER_ID, which decides how the fragment is built and whether
 * the detail button is shown. While the activity is alive, it listens for new-message broadcasts
 * from the chat SDK. On each resume it refreshes the badge from stored unread counts.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.fennetor.merchant.R;
import com.welrotra.datatype.commerce.Order;
import com.umeng.analytics.MobclickAgent;

import unnamed.MapButtonListener;
import unnamed.NewMessageReceiver;
import unnamed.OrderDetailBackClickListener;
import unnamed.OrderDetailButtonListener;
import unnamed.OrderDetailFragment;
import unnamed.OrderDetailMoreClickListener;
import unnamed.AppConfig;
import unnamed.Prefs;

public class OrderDetailActivity extends BaseActionBarActivity  {

	/**
	 * Set only when the intent carried ORDER; it stays null on the ORDER_ID path.
	 */
	public Order order = null;
	
	public OrderDetailFragment orderFragment = null;
		
	TextView tvBadge;
	
	NewMessageReceiver messageReceiver;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.ac_main_right, null);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// This replaces the custom view installed by the base class, so the base class's title and
		// right-hand views are not on screen here.
		actionBar.setCustomView(view);
		view.findViewById(R.id.btn_back).setOnClickListener(new OrderDetailBackClickListener(this));
		tvBadge = (TextView) view.findViewById(R.id.tv_badge);
		
		view.findViewById(R.id.btn_more).setOnClickListener(new OrderDetailMoreClickListener(this));
		
		View btnDetail = view.findViewById(R.id.btn_order_detail);
        View btnMap = view.findViewById(R.id.btn_map);
        
        btnMap.setVisibility(View.VISIBLE);
        // Stays 0 when the order has no id or when neither extra is present. The map button is
        // still wired with that value.
        long orderId = 0L;
		Intent intent = getIntent();
		if (intent.hasExtra("ORDER")) {
		    btnDetail.setOnClickListener(new OrderDetailButtonListener(this));
            Log.d("OrderDetailActivity", "ORDER");
			order = (Order) intent.getSerializableExtra("ORDER");
			orderFragment = OrderDetailFragment.newInstance(order);
			if (order.getId() != null) {
			    orderId = order.getId();
			}
		} else if (intent.hasExtra("ORDER_ID")) {
		    // With only an id there is no Order object here, so the detail button is hidden.
		    btnDetail.setVisibility(View.GONE);
			orderId = intent.getLongExtra("ORDER_ID", 0);
			Log.d("OrderDetailActivity", "ORDER_ID:" + orderId);
			orderFragment = OrderDetailFragment.newInstanceById(orderId);
		}
		btnMap.setOnClickListener(new MapButtonListener(this, orderId));
		Log.d("OrderDetailActivity", intent.toString());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(android.R.id.content, orderFragment);
		ft.commit();
		
		messageReceiver = new NewMessageReceiver(this, null);
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Registered here and unregistered in onDestroy, pairing one receiver with each created
		// instance.
		registerReceiver(messageReceiver,filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
		    // Unregistering throws if the receiver is not registered. The exception is swallowed
		    // so that destroy completes.
		    unregisterReceiver(messageReceiver);
		    messageReceiver = null;
		}catch(Exception e){}
	}

	@Override
	public void onResume() {
	    // The stored server index picks which app name's unread count drives the badge. It must be
	    // a valid index into AppConfig.customerSupportNames.
	    int index = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
	    String appName = AppConfig.customerSupportNames[index];
	    // The count is stored under the app name. Above zero it is shown as text (3 shows "3");
	    // otherwise the badge turns INVISIBLE but keeps its space.
	    int cnt = Prefs.getInt(appName);
        if(cnt > 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(cnt + "");
        } else {
            tvBadge.setVisibility(View.INVISIBLE);
        }
        super.onResume();
        MobclickAgent.onPageStart("OrderDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailActivity");
        MobclickAgent.onPause(this);
	}
}
