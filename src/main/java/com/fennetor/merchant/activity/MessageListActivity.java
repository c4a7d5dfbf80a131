/*
 * Shows stored notifications for the signed-in merchant in two tabs: order notifications (type 11)
 * and system notifications (type 8), each with its own ListView and MessageListAdapter.
 * loadMessages runs a MessageLoadTask, which reads both lists from Prefs off the UI thread and
 * hands them to the adapters. If the active tab then has no messages, the empty text is shown. The
 * tab handlers switch messageType, restyle the tabs and reload both lists. The app bar's clear
 * action deletes only the active type's messages after confirmation, then closes the screen.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.MessageListAdapter;
import unnamed.Prefs;

@ContentView(R.layout.message_info)
public class MessageListActivity extends ParentActivity {

    TextView emptyView;
    ListView orderListView;
    MessageListAdapter orderAdapter;
    ListView systemListView;
    MessageListAdapter systemAdapter;
    View placeholderView = null;
    MessageLoadTask messageLoadTask;

    // 11: order notifications, 8: system notifications
    private int messageType = 11;
    private View orderLineView;
    private View systemLineView;
    private TextView orderTabText;
    private TextView systemTabText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("消息通知", "清空");

        orderListView = (ListView) findViewById(R.id.lv_order_message);
        systemListView = (ListView) findViewById(R.id.lv_system_message);

        emptyView = (TextView) findViewById(R.id.tv_empty);
        // Each tab keeps its own adapter, so switching tabs shows the already loaded data before
        // the reload finishes.
        orderAdapter = new MessageListAdapter();
        orderListView.setAdapter(orderAdapter);
        systemAdapter = new MessageListAdapter();
        systemListView.setAdapter(systemAdapter);

        orderLineView = (View) findViewById(R.id.line_order_message);
        orderTabText = (TextView) findViewById(R.id.tv_order_message);
        systemLineView = (View) findViewById(R.id.line_system_message);
        systemTabText = (TextView) findViewById(R.id.tv_system_message);

        loadMessages();
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarMenu1OnClick(View view) {
        String message = "";
        if (messageType == 11) {
            message = "是否清除所有订单通知？";
        }
        else {
            message = "是否清除所有系统通知";
        }

        new AlertDialog.Builder(this).setTitle(message).setPositiveButton(R.string.alert_dialog_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Prefs.clearMessages(AppUtils.getSession().getMerchantId(), messageType);
                        // The screen closes after clearing instead of reloading, so the emptied
                        // list is never displayed here.
                        finish();
                    }
                }).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Each call creates a fresh task, since an AsyncTask instance can be executed only once.
     */
    private void loadMessages() {
        messageLoadTask = new MessageLoadTask();
        messageLoadTask.execute();
    }

    /**
     * Reads both message lists on a background thread and applies them on the UI thread, so every
     * run refreshes both tabs whichever one is active.
     */
    class MessageLoadTask extends
            AsyncTask<Void, Void, Map<String, Object>> {

        public MessageLoadTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return fetchMessages(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            showMessages(result);
        }

        protected Map<String, Object> fetchMessages(Void... params) {
            Map<String, Object> respData = new HashMap<String, Object>();
            // STATUS is always 0 here, so showMessages always takes its success branch.
            respData.put("STATUS", 0);
            respData.put("MESSAGE_ORDER_LIST", Prefs.getMessages(AppUtils.getSession().getMerchantId(), 11));
            respData.put("MESSAGE_SYSTEM_LIST", Prefs.getMessages(AppUtils.getSession().getMerchantId(), 8));
            return respData;
        }

        protected void showMessages(Map<String, Object> message) {
            if ((Integer) message.get("STATUS") == 0) {
                List orderDatas = (List) message.get("MESSAGE_ORDER_LIST");
                orderAdapter.setMessages(orderDatas);
                List systemDatas = (List) message.get("MESSAGE_SYSTEM_LIST");
                systemAdapter.setMessages(systemDatas);
            }

            orderAdapter.notifyDataSetChanged();
            systemAdapter.notifyDataSetChanged();


            // The empty text reflects only the active tab; when that tab has messages, its list is
            // made visible.
            if (messageType == 11 && orderAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            else if (messageType == 8 && systemAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                emptyView.setVisibility(View.GONE);
                (messageType == 11 ? orderListView : systemListView).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches to order notifications. It marks the tab with its underline and coloured text, at
     * once shows the cached order list or the empty text, then reloads from Prefs.
     */
    public void orderBtnOnClick(View v) {
        messageType = 11;
        orderLineView.setVisibility(View.VISIBLE);
        systemLineView.setVisibility(View.INVISIBLE);

        // The selected tab's text gets an opaque accent colour and the other tab's text is black.
        orderTabText.setTextColor(Color.argb(255, 248, 84, 68));
        systemTabText.setTextColor(Color.argb(255, 0, 0, 0));

        orderListView.setVisibility(View.VISIBLE);
        systemListView.setVisibility(View.GONE);

        if (orderAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
        }
        loadMessages();
    }

    /**
     * Mirrors orderBtnOnClick for system notifications (type 8), swapping which line, text colour
     * and list are shown.
     */
    public void systemBtnOnClick(View v) {
        messageType = 8;
        orderLineView.setVisibility(View.INVISIBLE);
        systemLineView.setVisibility(View.VISIBLE);

        orderTabText.setTextColor(Color.argb(255, 0, 0, 0));
        systemTabText.setTextColor(Color.argb(255, 248, 84, 68));

        orderListView.setVisibility(View.GONE);
        systemListView.setVisibility(View.VISIBLE);

        if (systemAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            systemListView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
            systemListView.setVisibility(View.GONE);
        }
        loadMessages();
    }
}
