/*
 * Lists the current deliver user's correction reports, ten per request, with pull-to-refresh and
 * loading of a further page when the list is scrolled to its end. Every load goes through
 * LoadCorrectTask, which reads the paging cursor from CorrectAdapter, appends the returned items
 * and stores the server's next cursor and has-more flag back into it. loadTask holds the single
 * task allowed to run at a time. A refresh cancels it, and loadData clears the adapter before
 * starting again from zero. Tapping a price-change report opens its detail screen.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.ProductCorrect;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;

@ContentView(R.layout.my_correct)
public class MyCorrectActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar progressBar;
    private TextView emptyView;
    private ListView listView;
    private View footerView;
    private CorrectAdapter adapter;
    private LoadCorrectTask loadTask;
    /**
     * Shown instead of the list when a load fails and no items are held.
     */
    private View networkErrorView;

    private SwipeRefreshLayout swipeRefresh;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppBar("纠错记录");


        progressBar = (ProgressBar) this.findViewById(R.id.searchProgressBar);
        emptyView = (TextView) this.findViewById(R.id.tvEmpty);
        listView = (ListView) this.findViewById(R.id.lv_my_correct);
        // Inflated once, then added to and removed from the list around each further page load.
        footerView = this.getLayoutInflater().inflate(R.layout.load_more_footer, null);
        networkErrorView = findViewById(R.id.ll_network_error);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new CorrectAdapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleIndex = 0;
            private int visibleCount = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when all of these hold: scrolling has stopped with the
                // last row in view, the server said more exist, and the previous task has
                // finished. loadTask is set by loadData in onCreate, so it is not null here.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    lastVisibleIndex == adapter.getCount() &&
                    adapter.hasMore() == true &&
                    (loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    // The value passed only positions the list. For example with 10 items, first
                    // visible 4 and 6 visible, lastVisibleIndex is 10, equal to the count, and the
                    // task gets 10 - 6 + 1 = 5.
                    loadTask = new LoadCorrectTask(lastVisibleIndex - visibleCount + 1);
                    loadTask.execute();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                visibleCount = visibleItemCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the item count belong to the footer and are ignored.
                if (position >= adapter.getCount()) {
                    return;
                }
                ProductCorrect correct = (ProductCorrect) adapter.getItem(position);
                // Only type 2, the price-change reports, open a detail screen, keyed by the report
                // id.
                if (correct.getType().byteValue() == 2) {
                    Intent intent = new Intent(MyCorrectActivity.this, ProductCorrectActivity.class);
                    intent.putExtra("ID", correct.getId().intValue());
                    startActivity(intent);
                }
            }
        });

        loadData();
    }

    public void loadData() {
        if (adapter != null) {
            // Clearing also resets the adapter's cursor to 0 and its has-more flag to false, so
            // scrolling cannot start a further page until the first page answers.
            adapter.clear();
        }

        // A new load starts only if none is running; a cancelled task counts as not running.
        if (loadTask == null || loadTask.isCancelled() || (loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            loadTask = new LoadCorrectTask(0);
            loadTask.execute();
        }
    }

    @Override
    public void onRefresh() {
        // A running task is cancelled so that loadData will start a fresh one. A cancelled
        // AsyncTask skips onPostExecute, so its results are not appended after the clear.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);

        loadData();
    }

    class CorrectAdapter extends BaseAdapter {
        List<ProductCorrect> items = new ArrayList<>();
        int startIndex = 0;
        /**
         * Starts true; after that only clear and the server's HAS_MORE value change it.
         */
        boolean moreAvailable = true;

        public void clear() {
            if (items != null) {
                items.clear();
                startIndex = 0;
                moreAvailable = false;
                notifyDataSetChanged();
            }
        }

        public void addItems(List<ProductCorrect> list) {
            if (list != null) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        public int getCount() {
            return (items != null) ? items.size() : 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The row position doubles as the id.
         */
        public long getItemId(int id) {
            return id;
        }

        /**
         * Reuses a recycled row and its holder when one is passed in, then fills the fields from
         * the report at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            CorrectViewHolder holder = null;

            if (convertView == null) {
                holder = new CorrectViewHolder();
                convertView = MyCorrectActivity.this.getLayoutInflater().inflate(R.layout.order_correct_item, null);

                holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
                holder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_order_number);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_correct_status);
                holder.productNameLabelView = (TextView) convertView.findViewById(R.id.tv_product_name_label);
                holder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.rewardView = (TextView) convertView.findViewById(R.id.tv_reward);
                holder.rewardLabelView = (TextView) convertView.findViewById(R.id.tv_reward_label);
                holder.yuanView = (TextView) convertView.findViewById(R.id.tv_yuan);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_correct_type);
                convertView.setTag(holder);
            } else {
                holder = (CorrectViewHolder) convertView.getTag();
            }

            ProductCorrect info = items.get(position);
            holder.createTimeView.setText(AppUtils.formatDateTime(new Date(info.getCreateTime().longValue())));
            holder.orderNumberView.setText(info.getOrderId().toString());
            // Reward views are hidden first because rows are recycled; they are shown again only
            // for an approved report that has a return amount.
            holder.yuanView.setVisibility(View.GONE);
            holder.rewardView.setVisibility(View.GONE);
            holder.rewardLabelView.setVisibility(View.GONE);
            // Status 0 is under review, 1 approved and 2 rejected.
            if (info.getStatus().byteValue() == 0) {
                holder.statusView.setText("审核中");
            } else if (info.getStatus().byteValue() == 1) {
                holder.statusView.setText("审核通过");
                if (info.getReturnMoney() != null) {
                    holder.rewardView.setText(info.getReturnMoney().toString());
                    holder.yuanView.setVisibility(View.VISIBLE);
                    holder.rewardView.setVisibility(View.VISIBLE);
                    holder.rewardLabelView.setVisibility(View.VISIBLE);
                }
            } else if (info.getStatus().byteValue() == 2)
                holder.statusView.setText("审核未通过");

            holder.productNameView.setText(info.getProductName());

            ImageView ivSupportNubmberNext = (ImageView) convertView.findViewById(R.id.iv_support_number_next);
            // Type 3 reports show the merchant name and the report's comment in place of the
            // product name and a fixed type label. Only type 2 shows the forward arrow and leaves
            // the row unfocusable, matching the click handler that opens only type 2.
            switch (info.getType()) {
            case 1:
                holder.productNameLabelView.setText("商品名称：");
                holder.typeView.setText("缺货");
                ivSupportNubmberNext.setVisibility(View.INVISIBLE);
                convertView.setFocusable(true);
                break;
            case 2:
                holder.productNameLabelView.setText("商品名称：");
                holder.typeView.setText("修改价格");
                ivSupportNubmberNext.setVisibility(View.VISIBLE);
                convertView.setFocusable(false);
                break;
            case 3:
                holder.productNameLabelView.setText("商户名称：");
                holder.productNameView.setText(info.getMerchantName());
                holder.typeView.setText(info.getComment());
                ivSupportNubmberNext.setVisibility(View.INVISIBLE);
                convertView.setFocusable(true);
                break;
            case 4:
                holder.productNameLabelView.setText("商品名称：");
                holder.typeView.setText("临时缺货");
                ivSupportNubmberNext.setVisibility(View.INVISIBLE);
                convertView.setFocusable(true);
                break;
            default:
                break;
            }

            return convertView;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public boolean hasMore() {
            return moreAvailable;
        }

        public void setMoreAvailable(boolean moreAvailable) {
            this.moreAvailable = moreAvailable;
        }

        // 设计一个内部类用于存放显示的内容；
        class CorrectViewHolder {
            TextView createTimeView;
            TextView orderNumberView;
            TextView statusView;
            TextView productNameLabelView;
            TextView productNameView;
            TextView rewardView;
            TextView rewardLabelView;
            TextView yuanView;
            TextView typeView;
        }
    }

    public class LoadCorrectTask extends AsyncTask<Void, Void, Map<String, Object>> {
        /**
         * Used only to set the list selection before and after the load; the request's own start
         * comes from the adapter.
         */
        private int startIndex = 0;

        public LoadCorrectTask(int start) {
            startIndex = start;
        }

        protected void onPreExecute() {
            // An empty adapter means a first or refreshed load, so the spinner replaces the list.
            // Otherwise the footer marks a further page being fetched.
            if (adapter.getCount() == 0) {
                swipeRefresh.setRefreshing(true);
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                listView.addFooterView(footerView);
                listView.setSelection(startIndex + 1);
            }

            super.onPreExecute();
        }

        protected Map<String, Object> doInBackground(Void... params) {
            return fetchPage(params);
        }

        protected void onPostExecute(Map<String, Object> result) {
            handleResult(result);
        }

        protected Map<String, Object> fetchPage(Void... params) {
            Map<String, Object> param = new HashMap<>();
            // START_INDEX is the cursor the server returned last time, or 0 after a clear.
            param.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
            param.put("PAGE_SIZE", 10);
            param.put("START_INDEX", adapter.getStartIndex());

            Map<String, Object> result = RequestFactory.getHandler10().sendRequest(param);
            return result;
        }

        protected void handleResult(Map<String, Object> result) {
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);

            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // STATUS must be present as an Integer, because the cast unboxes it.
            int status = (int) result.get("STATUS");
            if (status == 0) {
                List<ProductCorrect> correctList = (List<ProductCorrect>) result.get("PRODUCT_CORRECT");
                if (correctList != null && correctList.size() > 0)
                    adapter.addItems(correctList);

                Integer returnStartIndex = (Integer) result.get("START_INDEX");
                Boolean returnHasMore = (Boolean) result.get("HAS_MORE");

                if (returnStartIndex != null)
                    adapter.setStartIndex(returnStartIndex);

                // A missing HAS_MORE is taken to mean no more pages, which stops further scroll
                // loads.
                if (returnHasMore != null)
                    adapter.setMoreAvailable(returnHasMore);
                else
                    adapter.setMoreAvailable(false);

                // The adapter is set again after the footer was added. The footer is then removed
                // and the list scrolled back to where the load began.
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(startIndex);
            } else {
                // On failure the held items stay and only the footer is removed.
                listView.removeFooterView(footerView);
            }

            // When items are present the list shows. With none, STATUS 0 shows the empty message,
            // and a failure shows the network error view.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                if (status == 0) {
                    listView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }
}
