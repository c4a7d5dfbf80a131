/*
 * Runs a fetch-then-list cycle each time the list base asks for data. A background task reads the
 * saved platform account and shop, fetches the orders changed since the stored sync times, saves
 * them and advances the times. Back on the main thread it reloads every saved order into mOrders
 * and shows them, or one empty placeholder. Item clicks return through onSelectionChanged, whose
 * intent action starts an add or ignore task; a successful task drops the order from mOrders and
 * from the saved store, then redraws.
 */
package com.fennetor.meituan.crawl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.meituan.crawl.seven.MtOrderSaveController;
import com.fennetor.meituan.crawl.entity.Details;
import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.FullOrder;
import com.fennetor.meituan.crawl.seven.entity.MtOrder;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsAddMtOrderRequest;
import com.fennetor.protocol.CsIgnoreMtOrderRequest;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddMtOrderApi;
import unnamed.IgnoreMtOrderHandler;
import unnamed.Prefs;

/**
 * Fetches the platform orders of the logged-in platform account (SevenGetOrder), lists those the
 * crawl has saved (MtOrderSaveController) and lets each be ignored or sent as a delivery order. Opened from the web order page, "fromWeb" is true and the
 * screen goes back to that page once an order has been sent.
 */
@ContentView(R.layout.ac_mt_order_list)
public class MtOrderListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {

    private boolean fromWeb;
    /**
     * Starts empty rather than null, so showOrders works before the first fetch. listSaved
     * replaces it as a whole and OrderTask only removes from it.
     */
    private List<MtOrder> mOrders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; an intent without the extra counts as not from the web page.
        fromWeb = getIntent().getBooleanExtra("fromWeb", false);
        setAppBar("美团订单");
        setSelectionListener(this);
    }

    /**
     * Fetches the orders changed on the platform since the last fetch and saves them, then lists all
     * saved ones (one JSON list, so there is no paging: every request reloads all).
     */
    @Override
    protected void requestList(boolean refresh, int pageSize) {
        // refresh and pageSize are not read; every call starts a fresh fetch task.
        new FetchTask().execute();
    }

    class FetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Gson returns null for a null or empty string, so before any login both values are
            // null. The fetch is then skipped, but the saved list is still shown.
            WmUser wmUser = new Gson().fromJson(Prefs.getString("mtSevenWmUser"), WmUser.class);
            PoiData poiData = new Gson().fromJson(Prefs.getString("mtSevenPoi"), PoiData.class);
            if (wmUser == null || poiData == null) {
                return null;
            }
            // A stored 0 is sent as an empty string. A first fetch therefore sends "" for both
            // times, and later fetches send the times the last good reply returned.
            long synUtime = Prefs.getLong("SynUtime");
            long synCtime = Prefs.getLong("SynCtime");
            BaseResponse<FullOrder> response = SevenGetOrder.getFullOrder(MtOrderListActivity.this, poiData, wmUser,
                    synUtime == 0 ? "" : String.valueOf(synUtime), synCtime == 0 ? "" : String.valueOf(synCtime));
            if (response != null && response.isSuccess() && response.getData() != null) {
                // The times are stored only after a successful reply, so a failed fetch asks for
                // the same window next time.
                Prefs.saveLong("SynUtime", response.getData().getOrderSynUtime());
                Prefs.saveLong("SynCtime", response.getData().getOrderSynCtime());
                MtOrderSaveController.saveOrders(MtOrderListActivity.this, response.getData().getNews(), poiData, wmUser);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Always runs, whether or not the fetch succeeded, and on the main thread, so the list
            // is redrawn there.
            listSaved();
        }
    }

    private void listSaved() {
        List<MtOrder> orders = null;
        String json = MtOrderSaveController.getAllOrdersStr();
        // Empty or malformed saved JSON leaves orders null; a parse error is only printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                orders = new Gson().fromJson(json, new TypeToken<List<MtOrder>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // Keeps mOrders never null, so showOrders and remove need no null check.
        mOrders = orders != null ? orders : new ArrayList<MtOrder>();
        showOrders();
    }

    private void showOrders() {
        // An empty list becomes a single placeholder entry with its own layout rather than an
        // empty list.
        if (mOrders.size() == 0) {
            List<Entry> entries = new ArrayList<>();
            EmptyEntry empty = new EmptyEntry();
            empty.setEmptyText("暂无订单");
            entries.add(empty.setMainResId(R.layout.item_ds_order_empty));
            onResponse(entries, false);
        } else {
            onResponse(parseDataList(mOrders, R.layout.item_mt_order), false);
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean checked) {
        // Only WrapperObj entries carry an order. Any other entry, a missing intent or an unknown
        // action is ignored.
        if (entry instanceof WrapperObj) {
            Intent intent = entry.getIntent();
            Object data = ((WrapperObj) entry).getData();
            if (intent != null && data instanceof MtOrder) {
                if ("com.mt.order.ignore".equals(intent.getAction())) {
                    new OrderTask(false).execute((MtOrder) data);
                } else if ("com.mt.order.add".equals(intent.getAction())) {
                    new OrderTask(true).execute((MtOrder) data);
                }
            }
        }
    }

    /**
     * Sends AddMtOrder (add) or IgnoreMtOrder for one order. On success the order leaves the list.
     */
    class OrderTask extends AsyncTask<MtOrder, Void, Map<String, Object>> {
        private final boolean add;
        /**
         * Kept from doInBackground so onPostExecute knows which order to drop.
         */
        private MtOrder order;

        OrderTask(boolean add) {
            this.add = add;
        }

        @Override
        protected void onPreExecute() {
            showNewDialogProgress();
        }

        @Override
        protected Map<String, Object> doInBackground(MtOrder... orders) {
            // Only the first argument is read; every shown execute call passes exactly one order.
            order = orders[0];
            Map<String, Object> map = new HashMap<String, Object>();
            if (add) {
                CsAddMtOrderRequest request = new CsAddMtOrderRequest();
                request.setOrderIdView(order.getOrderIdView());
                request.setRecipientName(order.getRecipientName());
                request.setRecipientPhone(order.getRecipientPhone());
                request.setRecipientAddress(order.getRecipientAddress());
                // Joins the order's lines as name*count, with commas only between them. Details
                // ("rice", 2) and ("soup", 1) give "rice*2,soup*1", and no details give "".
                StringBuilder products = new StringBuilder();
                for (Details d : order.getDetails()) {
                    products.append(products.length() == 0 ? "" : ",").append(d.getFoodName()).append("*").append(d.getCount());
                }
                request.setProductName(products.toString());
                map.put("PARA_REQUEST", request);
                return AddMtOrderApi.getInstance().sendRequest(map);
            }
            CsIgnoreMtOrderRequest request = new CsIgnoreMtOrderRequest();
            request.setOrderIdView(order.getOrderIdView());
            map.put("PARA_REQUEST", request);
            return IgnoreMtOrderHandler.getInstance().sendRequest(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            hideNewDialogProgress();
            // A STATUS of 0 is success. Any other value shows STATUS_MESSAGE and leaves the order
            // in the list.
            if ((Integer) result.get("STATUS") == 0) {
                mOrders.remove(order);
                // The order leaves both the in-memory list and the saved store, so the next
                // listSaved does not bring it back.
                MtOrderSaveController.removeOrder(order);
                showOrders();
                if (add) {
                    mHelper.showToast("下单成功");
                    // An ignore keeps the screen open; only an add that came from the web page
                    // closes it.
                    if (fromWeb) {
                        finish();
                    }
                }
            } else {
                mHelper.showToast((String) result.get("STATUS_MESSAGE"));
            }
        }
    }
}
