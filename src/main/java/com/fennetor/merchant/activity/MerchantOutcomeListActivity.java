/*
 * Shows the merchant's outcome records as a paged list, either for today only or for all time,
 * chosen by whether the launching intent carries a TODAY_ORDER extra. onCreate picks the mode and
 * calls initViews, which builds the adapter and starts the first OutcomeLoadTask. Later pages are
 * started by the scroll listener when the user stops at the bottom of the list. Each task sends
 * the merchant id, a start index, a page size of 10 and, in today mode, a time range to the server
 * on a background thread, then merges the returned MerchantOutcome list into OutcomeAdapter on the
 * UI thread. The server's START_INDEX and HAS_MORE replies are kept in startIndex and the adapter,
 * and they decide the next request. Each row shows the amount, time and order id, and expands on
 * tap to list the ordered products.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.MerchantOutcome;
import com.welrotra.datatype.commerce.OrderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

@ContentView(R.layout.sum_of_order_list)
public class MerchantOutcomeListActivity extends ParentActivity {
    /**
     * Start index sent with every page request; it is overwritten by the START_INDEX the server
     * returns after each successful load.
     */
    private int startIndex = 0;
    private ListView listView;
    private OutcomeAdapter adapter;
    private View footerView;
    private List<String> dataList;
    /**
     * The most recent load task; the scroll listener checks its status so that only one page
     * request runs at a time.
     */
    private OutcomeLoadTask loadTask;
    /**
     * True when only today's records are shown; it adds START_TIME and END_TIME to each request.
     */
    private boolean todayOnly = false;

    @Bind(R.id.tv_empty_list_tip)
    TextView tvEmptyListTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills tvEmptyListTip through the generated view binder.
        ButterKnife.bind(this);

        // Only the presence of the TODAY_ORDER key matters; its value is never read.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("TODAY_ORDER")) {
            todayOnly = true;
            setAppBar("今日营业额");
        }
        else {
            todayOnly = false;
            setAppBar("累计营业额");
        }

        initViews();
    }

    private void initViews() {
        // The load-more footer is inflated once and reused: it is added while a later page loads
        // and removed when that load finishes.
        footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
        listView = (ListView) findViewById(R.id.lv_get_money_history);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index just past the last visible row, as reported by the latest onScroll call.
            private int lastVisibleIndex = 0;
            private int visibleCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                visibleCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops and the last visible position equals the number
                // of loaded outcomes, that is, when the user has reached the bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
                    // Requiring the previous task to be FINISHED keeps a second page request from
                    // starting while one is still running.
                    if (adapter.hasMore() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // Example: rows 5 to 9 are visible (first 5, count 5) and 10 outcomes are
                        // loaded, so lastVisibleIndex is 10 and the new task gets 10 - 5 + 1 = 6.
                        // The task uses that value to position the list, not as the request's
                        // start index.
                        loadTask = new OutcomeLoadTask(lastVisibleIndex - visibleCount + 1);
                        loadTask.execute();
                    }
                    else if (!adapter.hasMore()) {
                        mHelper.showToast("没有了！");
                    }
                }
            }
        });

        dataList = new ArrayList<String>();
        adapter = new OutcomeAdapter(this);

        // A newly built adapter is empty, so this first load always runs, and loadTask is assigned
        // before onCreate returns.
        if (adapter.getCount() == 0) {
            loadTask = new OutcomeLoadTask(0);
            loadTask.execute();
        }
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The app bar's home button closes the screen; the item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads one page of outcomes. onPreExecute prepares the list on the UI thread, doInBackground
     * makes the blocking server call, and onPostExecute merges the result into the adapter or
     * replaces its items.
     */
    class OutcomeLoadTask extends AsyncTask<Void, Void, java.util.Map<java.lang.String, java.lang.Object>> {
        /**
         * Scroll position for this load. A value of 0 marks a first page, whose result clears the
         * existing items. The request itself uses the activity's startIndex.
         */
        private int startIndex = 0;

        OutcomeLoadTask(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialogHelper.show("");
            // During a first load the empty list is hidden; otherwise the footer is shown and the
            // list is positioned just past startIndex.
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
            }
            else {
                listView.addFooterView(footerView);
                listView.setSelection(startIndex + 1);
            }

            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            ServerApi requestSender = RequestFactory.getHandler23();
            // The same variable first holds the request parameters and is then replaced by the
            // server's response map.
            Map<String, Object> response = new HashMap<String, Object>();
            response.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            response.put("START_INDEX", MerchantOutcomeListActivity.this.startIndex);
            response.put("PAGE_SIZE", 10);
            // getStartTime and getEndTime are only called in today mode, so here they never return
            // null.
            if (todayOnly) {
                response.put("START_TIME", getStartTime());
                response.put("END_TIME", getEndTime());
            }
            response = requestSender.sendRequest(response);
            return response;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            mProgressDialogHelper.dismiss();
            // STATUS 0 means success; any other value shows STATUS_MESSAGE as a toast and keeps
            // the current items.
            int status = (Integer) resultMap.get("STATUS");
            listView.setVisibility(View.VISIBLE);
            if (status == 0) {
                List<MerchantOutcome> data = (List<MerchantOutcome>) resultMap.get("OUTCOME");
                // A first-page result replaces the list; results for later pages are appended.
                if (startIndex == 0) {
                    adapter.clearItems();
                }
                if (data != null && data.size() > 0) {
                    adapter.addItems(data);
                }
                Object startIndexObj = resultMap.get("START_INDEX");
                if (startIndexObj != null) {
                    // The server may send START_INDEX as a Long or as an Integer; either is
                    // narrowed to int and kept for the next request.
                    MerchantOutcomeListActivity.this.startIndex = startIndexObj instanceof Long ? new Integer(((Long) startIndexObj).intValue()) :
                            (Integer) startIndexObj;
                }
                // A missing HAS_MORE leaves the previous flag unchanged. After a first-page clear
                // that flag is false, so the scroll listener would not load another page.
                Boolean hasMore = (Boolean) resultMap.get("HAS_MORE");
                adapter.setNextStartIndex(MerchantOutcomeListActivity.this.startIndex);
                if (hasMore != null) {
                    adapter.setHasMore(hasMore);
                }
                // The adapter is set again and the footer removed, then the list scrolls to this
                // task's startIndex.
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(startIndex);
                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                }
                else {
                    listView.setVisibility(View.GONE);
                }
            }
            else {
                Toast.makeText(MerchantOutcomeListActivity.this, (String) resultMap.get("STATUS_MESSAGE"), Toast.LENGTH_SHORT).show();
                listView.removeFooterView(footerView);
            }

            // The empty tip follows the item count after both success and failure, so a failed
            // first load also shows it.
            if (adapter.getCount() <= 0) {
                tvEmptyListTip.setVisibility(View.VISIBLE);
            }
            else {
                tvEmptyListTip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both time bounds return null outside today mode.
     */
    public Long getStartTime() {
        return todayOnly ? getTodayStartMillis() : null;
    }

    public Long getEndTime() {
        // The end bound is one day later: 1000 * 60 * 60 * 24 = 86,400,000 ms after today's start.
        return todayOnly ? getTodayStartMillis() + 1000 * 60 * 60 * 24 : null;
    }

    /**
     * Start of the current day in the device's default time zone, built by zeroing the hours,
     * minutes and seconds with the deprecated Date setters.
     */
    private long getTodayStartMillis() {
        Date date = new Date(System.currentTimeMillis());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime();
    }

    /**
     * Holds the loaded outcomes in order and renders each one as an expandable card; getView reads
     * rows from items directly, not through getItem.
     */
    class OutcomeAdapter extends BaseAdapter {
        private List<MerchantOutcome> items = new ArrayList<MerchantOutcome>();
        private int nextStartIndex = 0;
        /**
         * Whether the server reported more pages; the scroll listener reads it through hasMore().
         */
        boolean hasMoreFlag = false;
        private LayoutInflater inflater;

        public OutcomeAdapter(Activity context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void addItems(List<MerchantOutcome> items) {
            // A null list is ignored; otherwise the items are appended and the list is redrawn.
            if (items != null) {
                this.items.addAll(items);
                this.notifyDataSetChanged();
            }
        }

        public void setNextStartIndex(int nextStartIndex) {
            this.nextStartIndex = nextStartIndex;
        }

        /**
         * Resets the items, the paging index and the more-pages flag together, so a cleared
         * adapter reports no further pages until a response sets the flag.
         */
        public void clearItems() {
            items.clear();
            nextStartIndex = 0;
            hasMoreFlag = false;
            notifyDataSetChanged();
        }

        public boolean hasMore() {
            return hasMoreFlag;
        }

        public void setHasMore(boolean more) {
            hasMoreFlag = more;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row view gets a ViewHolder stored as its tag, and recycled views reuse it, so
            // each child view is looked up once per row view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.sum_of_order_list_item, null);

                viewHolder.rateView = (TextView) convertView.findViewById(R.id.tv_rate);
                viewHolder.outcomeView = (TextView) convertView.findViewById(R.id.tv_outcome);
                viewHolder.orderIdView = (TextView) convertView.findViewById(R.id.tv_id);
                viewHolder.rawOutcomeView = (TextView) convertView.findViewById(R.id.tv_raw_outcome);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.productContainer = (LinearLayout) convertView.findViewById(R.id.ll_product_item_bg);
                viewHolder.arrowBgView = convertView.findViewById(R.id.rl_xia_jian_tou_bg);
                viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
                viewHolder.activityMoneyView = (TextView) convertView.findViewById(R.id.tv_activity_money);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The discount-rate line appears only when the outcome has a rate. It is hidden
            // otherwise, so a recycled row cannot show a stale rate.
            if (items.get(position).getPriceRate() != null) {
                viewHolder.rateView.setText("折扣率 " + items.get(position).getPriceRate());
                viewHolder.rateView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.rateView.setVisibility(View.GONE);
            }
            viewHolder.outcomeView.setText("¥" + AppUtils.formatDouble(items.get(position).getOutcome()));
            // The create time is formatted to the second in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String orderTime = sdf.format(items.get(position).getCreateTime());
            viewHolder.timeView.setText(orderTime);
            // The pre-discount amount is shown, struck through, only when it is present.
            if (items.get(position).getRawOutcome() != null) {
                viewHolder.rawOutcomeView.setText("¥" + AppUtils.formatDouble(items.get(position).getRawOutcome()));
                viewHolder.rawOutcomeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.rawOutcomeView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.rawOutcomeView.setVisibility(View.GONE);
            }
            viewHolder.orderIdView.setText("订单号 " + items.get(position).getOrderId());


            // Every bind starts collapsed. The product container is emptied because a recycled
            // view still holds the previous row's product views.
            viewHolder.productContainer.setVisibility(View.GONE);
            viewHolder.arrowBgView.setVisibility(View.GONE);

            viewHolder.productContainer.removeAllViews();

            if (items.get(position).getOrderItems() != null) {
                for (OrderItem item : items.get(position).getOrderItems()) {
                    View prodcutView = inflater.inflate(R.layout.item_revenue_product, null);

                    TextView productNameView = (TextView) prodcutView.findViewById(R.id.name);
                    TextView productCountView = (TextView) prodcutView.findViewById(R.id.count);
                    TextView productPriceView = (TextView) prodcutView.findViewById(R.id.price);
                    TextView packageFeeView = (TextView) prodcutView.findViewById(R.id.package_fee);

                    productNameView.setText(item.getProduct().getName());
                    productCountView.setText("x" + (item.getCount()));
                    // The displayed unit price is the real origin price plus the attribute price,
                    // with a null attribute price counted as 0. For example, 12.0 and 3.0 show as
                    // ¥ followed by formatDouble(15.0).
                    productPriceView.setText("¥" + AppUtils.formatDouble(item.getProduct().getRealOriginPrice() + (item.getProduct().getAttributePrice() == null ? 0 : item.getProduct().getAttributePrice())));

                    // The packaging-fee line is hidden when the fee is null or 0.
                    if (item.getProduct().getPackageFee() != null && item.getProduct().getPackageFee() != 0) {
                        packageFeeView.setText("打包费 ¥" + AppUtils.formatDouble(item.getProduct().getPackageFee()));
                        packageFeeView.setVisibility(View.VISIBLE);
                    }
                    else {
                        packageFeeView.setVisibility(View.GONE);
                    }
                    viewHolder.productContainer.addView(prodcutView);
                }
            }

            // A non-zero activity deduction adds one more row to the container, reusing the
            // product row layout. Its amount is shown without the ¥ prefix, and its count field is
            // left as inflated.
            if (items.get(position).getActivityMoney() != null && items.get(position).getActivityMoney() != 0) {
                View prodcutView = inflater.inflate(R.layout.item_revenue_product, null);

                TextView productNameView = (TextView) prodcutView.findViewById(R.id.name);
                TextView productCountView = (TextView) prodcutView.findViewById(R.id.count);
                TextView productPriceView = (TextView) prodcutView.findViewById(R.id.price);

                productNameView.setText("活动扣除");
                productPriceView.setText(AppUtils.formatDouble(items.get(position).getActivityMoney()));

                viewHolder.productContainer.addView(prodcutView);
            }

            // The container was set to GONE above, so this is false on every bind and the down
            // arrow is shown.
            boolean isExpand = viewHolder.productContainer.getVisibility() == View.VISIBLE;

            if (isExpand) {
                viewHolder.arrowView.setBackgroundResource(R.drawable.item_revenue_up);
            }
            else {
                viewHolder.arrowView.setBackgroundResource(R.drawable.item_revenue_down);
            }

            // A tap toggles the product container and the arrow. The expanded state lives only in
            // the view, so rebinding the row collapses it again.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isExpand = viewHolder.productContainer.getVisibility() == View.VISIBLE;

                    if (isExpand) {
                        v.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.item_revenue_down);

                        viewHolder.arrowBgView.setVisibility(View.GONE);
                        viewHolder.productContainer.setVisibility(View.GONE);
                    }
                    else {
                        v.findViewById(R.id.iv_arrow).setBackgroundResource(R.drawable.item_revenue_up);

                        viewHolder.arrowBgView.setVisibility(View.VISIBLE);
                        viewHolder.productContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Padding values are in pixels.
            convertView.setPadding(10, 10, 10, 10);
            convertView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
            return convertView;
        }

    }

    /**
     * Caches a row's child views so that getView does not search the view hierarchy on each bind.
     */
    class ViewHolder {
        TextView rateView;
        TextView outcomeView;
        TextView orderIdView;
        TextView rawOutcomeView;
        TextView timeView;
        LinearLayout productContainer;
        View arrowBgView;
        ImageView arrowView;
        TextView activityMoneyView;
    }
}
