/*
 * Shows a paged list of the merchant's money-update log entries of the TOTAL_PAY type.
 * setupListView starts an ExpenseLoadTask for the first page and adds a scroll listener that
 * requests further pages when scrolling stops at the last entry and more data is reported. Each
 * task sends its request in the background with the activity's startIndex. handleResult then adds
 * the entries to ExpenseAdapter, saves the reply's START_INDEX in startIndex and updates the
 * has-more flag. The visibility of the list, its loading footer and the empty-list tip follows the
 * adapter's count after every reply.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.MerchantMoneyUpdateLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RequestFactory;
import unnamed.AppUtils;
import unnamed.ServerApi;

@ContentView(R.layout.lei_ji_zhi_chu_list)
public class LeiJiZhiChuListActivity extends ParentActivity {
    private ListView historyList;
    private ExpenseAdapter adapter;
    private List<String> items;
    private View footerView;
    /**
     * Holds the current or last page load. A new scroll-triggered load starts only after this one
     * reports FINISHED, so scroll loads do not overlap.
     */
    private ExpenseLoadTask loadTask;
    @Bind(R.id.tv_empty_list_tip)
    TextView tvEmptyListTip;
    /**
     * Index sent in the next request. It is overwritten from START_INDEX in each successful reply,
     * so the server, not the scroll position, decides where the next page begins.
     */
    private int startIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("累计支出额");
        // Binding happens before the first load starts, so tvEmptyListTip is set by the time
        // handleResult uses it.
        ButterKnife.bind(this);

        setupListView();
    }

    // Sets up the list with a footer view that shows the loading state and
    // loads the next page when scrolled to the end.
    private void setupListView() {
        // The footer is inflated with no parent and is attached and detached around each load.
        footerView =  ((LayoutInflater)this.getLayoutInflater()).inflate(R.layout.load_more_footer, null);
        historyList = (ListView)findViewById(R.id.lv_get_money_history);

        historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private  int lastVisibleIndex = 0;
            private  int visibleCount = 0;
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Holds one past the last visible row. For example, first row 3 with 7 rows
                // visible gives 10, matching the adapter count when all 10 loaded entries reach
                // the bottom.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                visibleCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if ((scrollState == SCROLL_STATE_IDLE) &&
                        (lastVisibleIndex == adapter.getCount())) {
                    // The next page loads only if more data was reported and the previous task is
                    // FINISHED. A running task makes this stop do nothing, and with no more data a
                    // toast is shown instead.
                    if (adapter.getHasMoreData()
                            && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // pageStart is firstVisibleItem + 1, e.g. 10 - 7 + 1 = 4. Being at least
                        // 1, it keeps the loaded entries and only steers scrolling.
                        loadTask = new ExpenseLoadTask(lastVisibleIndex - visibleCount + 1);
                        loadTask.execute();
                    } else if (!adapter.getHasMoreData()) {
                        mHelper.showToast("没有了！");
                    }
                }
            }
        });
        items = new ArrayList<String>();
        adapter = new ExpenseAdapter(this);
        // A freshly created adapter is empty, so this always requests the first page with
        // pageStart 0.
        if (adapter.getCount() == 0) {
            loadTask = new ExpenseLoadTask(0);
            // execute calls onPreExecute immediately on this thread, so the empty list is hidden
            // before the footer and adapter are attached below.
            loadTask.execute();
        }
        // Adding the footer before setAdapter puts it below the entries until handleResult removes
        // it.
        historyList.addFooterView(footerView);
        historyList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button finishes the screen, and super still receives the item.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches one page. The request runs in doInBackground, while the list updates run on the main
     * thread in onPreExecute and onPostExecute.
     */
    class ExpenseLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * Row to select after the load. A value of 0 also means first page, whose reply replaces
         * the entries rather than adding to them.
         */
        private int pageStart = 0;
        ExpenseLoadTask(int pageStart) {
            this.pageStart = pageStart;
        }

        @Override
        protected void onPreExecute() {
            showLoading("");
            // Before the first entries arrive the list is hidden while loading shows. Later loads
            // add the footer and select row pageStart + 1 instead.
            if (adapter.getCount() == 0) {
                historyList.setVisibility(View.GONE);
            } else {
                historyList.addFooterView(footerView);
                historyList.setSelection(pageStart + 1);
            }
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return requestLog(params);
        }


        @Override
        protected void onPostExecute(Map<String, Object> result) {
            handleResult(result);
        }

        /**
         * Sends the log request
         */
        protected Map<String, Object> requestLog(Void... params) {
            // The request carries the merchant id from the session, the activity's startIndex, a
            // page size of 10 and the TOTAL_PAY money type. The returned map is the task's result.
            ServerApi handler = RequestFactory.getHandler27();
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            request.put("START_INDEX", startIndex);
            request.put("PAGE_SIZE", 10);
            request.put("MERCHANT_MONEY_TYPE", CsMerchantMoneyUpdateLogRequest.Type.TOTAL_PAY);
            return handler.sendRequest(request);
        }

        /**
         * Handles the log request result.
         */
        protected void handleResult(Map<String, Object> dataMap) {
            dismissLoading();
            // STATUS is cast to Integer. Only 0 updates the entries; any other code toasts
            // STATUS_MESSAGE and keeps the current entries.
            int statusCode = (Integer) dataMap.get("STATUS");
            historyList.setVisibility(View.VISIBLE);
            if (statusCode == 0) {
                // Request succeeded
                @SuppressWarnings("unchecked")
                List<MerchantMoneyUpdateLog> logs = (List<MerchantMoneyUpdateLog>) dataMap.get("MERCHANT_UPDATE_LOG");
                // The first page clears old entries; later pages append after them.
                if (pageStart == 0) {
                    adapter.clearItems();
                }
                if (logs != null && logs.size() > 0){
                    adapter.addItems(logs);
                }
                // START_INDEX may be a Long or an Integer, and a Long is narrowed with intValue,
                // e.g. 30L gives 30. If the key is absent, startIndex is unchanged and the same
                // index is sent again.
                Object nextStartIndexObj = dataMap.get("START_INDEX");
                if(nextStartIndexObj != null){
                    if(nextStartIndexObj instanceof Long){
                        Long longVal = (Long) nextStartIndexObj;
                        startIndex = new Integer(longVal.intValue());
                    }else{
                        startIndex = (Integer) nextStartIndexObj;
                    }
                }
                // If HAS_MORE is missing, the flag keeps its value, which is false after a
                // first-page clearItems.
                Boolean hasMore = (Boolean) dataMap.get("HAS_MORE");
                adapter.setNextIndex(startIndex);
                if (hasMore != null) {
                    adapter.setHasMoreData(hasMore);
                }

                // Setting the adapter again, dropping the footer and then selecting pageStart
                // keeps later pages near the rows already viewed, and starts the first page at the
                // top.
                historyList.setAdapter(adapter);
                historyList.removeFooterView(footerView);
                historyList.setSelection(pageStart);
                // An empty list after a first-page clear is hidden, leaving just the empty tip.
                if(adapter.getCount()>0) {
                    historyList.setVisibility(View.VISIBLE);
                } else {
                    historyList.setVisibility(View.GONE);
                }
            } else {
                historyList.removeFooterView(footerView);
                Toast.makeText(LeiJiZhiChuListActivity.this, (String) dataMap.get("STATUS_MESSAGE"), Toast.LENGTH_SHORT).show();
            }
            // This is reached after success and failure alike, so the tip always matches the
            // adapter's entry count.
            if(adapter.getCount() > 0 ){
                tvEmptyListTip.setVisibility(View.GONE);
            }else{
                tvEmptyListTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps MerchantMoneyUpdateLog entries in arrival order, plus the has-more flag the scroll
     * listener checks.
     */
    class ExpenseAdapter extends BaseAdapter {
        private List<MerchantMoneyUpdateLog> items = new ArrayList<MerchantMoneyUpdateLog>();
        private int nextIndex = 0;
        /**
         * Stays false until a reply carries HAS_MORE, and clearItems sets it back.
         */
        boolean hasMoreData = false;
        private LayoutInflater inflater;

        public ExpenseAdapter(Activity context) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Adds new items to the adapter and calls {@link #notifyDataSetChanged()}.
         */
        public void addItems(List<MerchantMoneyUpdateLog> newItems) {
            // A null list is ignored; otherwise the entries are added and the list redraws.
            if (newItems != null) {
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public void setNextIndex(int index) {
            nextIndex = index;
        }

        /**
         * Clears all the items in the adapter
         */
        public void clearItems() {
            // Resets the entries, nextIndex and the has-more flag in one step for a fresh first
            // page.
            items.clear();
            nextIndex = 0;
            hasMoreData = false;
            notifyDataSetChanged();
        }

        public boolean getHasMoreData() {
            return hasMoreData;
        }

        public void setHasMoreData(boolean hasMoreData) {
            this.hasMoreData = hasMoreData;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpenseViewHolder holder;
            // A row and its ExpenseViewHolder are built only when convertView is null. A recycled
            // row brings its holder back through the view tag.
            if (convertView == null) {
                holder = new ExpenseViewHolder();
                convertView = inflater.inflate(R.layout.lei_ji_zhi_chu_list_item, null);
                holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_id);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_get_money_count);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_get_money_time);
                holder.statusView  = (TextView) convertView.findViewById(R.id.tv_get_money_status);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);


                convertView.setTag(holder);
            } else {
                holder = (ExpenseViewHolder) convertView.getTag();
            }
            holder.orderIdView.setText("订单号 " + items.get(position).getOrderId());
            holder.descView.setText(items.get(position).getDescription());
            // The amount shown is the entry's money value, formatted by AppUtils.formatMoney,
            // whereas the reward list shows extra money.
            holder.amountView.setText(AppUtils.formatMoney(items.get(position).getMoney()));
            // A new formatter is created per row and uses the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String desc = format.format(items.get(position).getCreateTime());
            holder.timeView.setText(desc);
            return convertView;
        }
    }

    /**
     * Caches a row's TextViews in its tag so recycled rows are refilled without lookups.
     */
    class ExpenseViewHolder {
        TextView timeView;
        TextView amountView;
        TextView statusView;
        TextView orderIdView;
        TextView descView;
    }

}
