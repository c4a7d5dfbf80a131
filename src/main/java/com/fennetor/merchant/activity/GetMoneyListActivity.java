/*
 * Lists the merchant's withdrawal records page by page and opens the detail screen for a tapped
 * row. initViews builds a ListView with a header and a loading footer and starts the first
 * WithdrawPageTask at index 0. A scroll listener starts the next task when the list settles at its
 * last row and the server has reported more. Each task sends the merchant id, the activity's
 * startIndex cursor and a page size of 10 off the main thread, then appends the returned records
 * and stores the server's START_INDEX and HAS_MORE. When the detail screen returns RESULT_OK, the
 * history reloads from index 0.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.MerchantWithdraw;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

/**
 * 提现记录
 * 展示商家所有提现记录
 */
@ContentView(R.layout.get_money_list)
public class GetMoneyListActivity extends ParentActivity {
    private ListView listView;
    private List<String> names;
    private View footerView;
    private WithdrawAdapter adapter;
    /**
     * Most recently started page task. The scroll listener only starts a new one once this task's
     * status is FINISHED, so scrolling never runs two page loads at once.
     */
    private WithdrawPageTask loadTask;
    /**
     * Server paging cursor. It is sent with each request and replaced by the START_INDEX the
     * server returns; only reloadHistory sets it back to 0.
     */
    private int startIndex = 0;
    /**
     * Request code passed to the detail screen and checked again in onActivityResult.
     */
    private int requestCode = 111;

    @Bind(R.id.tv_empty_list_tip)
    TextView tvEmptyListTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("提现记录");

        // Runs after super.onCreate and before initViews starts the first load, so tvEmptyListTip
        // is set before onPageLoaded toggles it.
        ButterKnife.bind(this);

        initViews();

    }

    private void initViews() {
        // Loading footer, inflated with no parent; it is added and removed around each page load.
        footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
        listView = (ListView) findViewById(R.id.lv_get_money_history);
        View headView = getLayoutInflater().inflate(R.layout.get_money_list_head, listView, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisible = 0;
            private int visibleCount = 0;

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleIndex, int visibleCount, int i2) {
                // lastVisible is one past the last visible position. For example, a first visible
                // index of 5 with 6 visible rows gives 11.
                this.lastVisible = firstVisibleIndex + visibleCount;
                this.visibleCount = visibleCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrolState) {
                if (scrolState == SCROLL_STATE_IDLE) {
                    // Loads only once scrolling settles and lastVisible equals the ListView's row
                    // count. ListView positions and listView.getCount() both count the header and
                    // footer rows.
                    if (lastVisible == listView.getCount()) {
                        // The next page starts only when the server reported more and the previous
                        // task has finished. The argument is the position the list returns to in
                        // onPreExecute and onPageLoaded; for example, lastVisible 12 with 6
                        // visible rows gives 7.
                        if (adapter.hasMore() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                            loadTask = new WithdrawPageTask(lastVisible - visibleCount + 1);
                            loadTask.execute(new Void[0]);
                        } else if (!adapter.hasMore()) {
                            mHelper.showToast("没有了！");
                        }
                    }
                }
            }
        });

        names = new ArrayList<String>();

        adapter = new WithdrawAdapter(this);

        // The adapter was just created and is always empty here, so the first page is always
        // requested with task index 0.
        if (adapter.getCount() == 0) {
            loadTask = new WithdrawPageTask(0);
            loadTask.execute(new Void[0]);
        }

        // AsyncTask.execute runs onPreExecute synchronously, so the list is already hidden for the
        // first load when the footer and header are added here.
        listView.addFooterView(footerView);
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses id, which getItemId sets to the adapter position, not the ListView position
                // that counts the header. Header and footer rows get id -1 and fail the id >= 0
                // check.
                if(id >= 0 && adapter != null && adapter.getItems() != null && id < adapter.getItems().size()) {
                    Intent intent = new Intent(GetMoneyListActivity.this,GetMoneyDetailActivity.class);
                    // The record goes through the Intent as Serializable, under the key the detail
                    // screen reads.
                    intent.putExtra("merchantWithdraw",(Serializable)adapter.getItems().get((int)id));
                    startActivityForResult(intent,requestCode);
                }
            }
        });

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Caches the four row views on the row's tag, so getView can reuse a recycled row without
     * looking the views up again.
     */
    class ViewHolder {
        TextView idTv;
        TextView countTv;
        TextView timeTv;
        TextView statusTv;
    }

    /**
     * Holds the loaded records in load order. getCount excludes the header and footer, getItemId
     * returns the position, and getItem returns null, so callers read rows through getItems.
     */
    class WithdrawAdapter extends BaseAdapter {

        private List<MerchantWithdraw> items = new ArrayList<>();
        private int startIndex = 0;
        private LayoutInflater inflater;
        /**
         * Starts false and changes only when a server result carries HAS_MORE or reset clears it;
         * the scroll listener reads it to decide whether to load another page.
         */
        boolean hasMore = false;

        public WithdrawAdapter(Activity activity) {
            inflater = (LayoutInflater) activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public List<MerchantWithdraw> getItems() {
            return items;
        }

        /**
         * Appends and never replaces; a null list is ignored. To replace the rows, call reset
         * first.
         */
        public void addItems(List<MerchantWithdraw> merchantWithdraws) {
            if(merchantWithdraws != null) {
                items.addAll(merchantWithdraws);
                notifyDataSetChanged();
            }
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        /**
         * Clears the rows and the paging values; onPageLoaded calls it when a page requested with
         * task index 0 arrives.
         */
        public void reset() {
            items.clear();
            startIndex = 0;
            hasMore = false;
            notifyDataSetChanged();
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.get_money_list_item, null);

                vh.idTv = (TextView) convertView.findViewById(R.id.tv_id);
                vh.countTv = (TextView) convertView.findViewById(R.id.tv_get_money_count);
                vh.timeTv = (TextView) convertView.findViewById(R.id.tv_get_money_time);
                vh.statusTv = (TextView) convertView.findViewById(R.id.tv_get_money_status);
                convertView.setTag(vh);
            } else {
                vh = (GetMoneyListActivity.ViewHolder) convertView.getTag();
            }

            vh.idTv.setText("提现号 " + items.get(pos).getId());
            vh.countTv.setText("¥" + AppUtils.formatMoney(items.get(pos).getMoney()));

            // A new formatter is made for each row. Create time is formatted without a null check
            // here, unlike the detail screen, where a null time becomes an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(items.get(pos).getCreateTime());
            vh.timeTv.setText(time);
            // Only statuses 0, 1, 2, 3, 4 and 15 set a label; for any other value the status text
            // is not set in this call.
            if (items.get(pos).getStatus().byteValue() == 0) {
                vh.statusTv.setText("提交申请");
            } else if (items.get(pos).getStatus().byteValue() == 2) {
                vh.statusTv.setText("处理中");
            } else if (items.get(pos).getStatus().byteValue() == 1) {
                vh.statusTv.setText("已完成");
            } else if (items.get(pos).getStatus().byteValue() == 3) {
                vh.statusTv.setText("处理失败");
            }else if (items.get(pos).getStatus().byteValue() == 15) {
                vh.statusTv.setText("信息已修改提交");
            }else if (items.get(pos).getStatus().byteValue() == 4) {
                vh.statusTv.setText("账户冻结");
            }

            return convertView;
        }
    }

    /**
     * Loads one page. onPreExecute shows the progress dialog and either hides an empty list or
     * re-adds the footer and scrolls, doInBackground sends the request, and onPostExecute applies
     * the result on the main thread.
     */
    class WithdrawPageTask extends AsyncTask {

        // list position to scroll to; 0 means the list is reloaded from the start
        private int startIndex = 0;

        WithdrawPageTask(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchPage((Void[]) objects);
        }

        @Override
        protected void onPreExecute() {
            mProgressDialogHelper.show("");
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                // For a later page the footer is added back, since onPageLoaded removed it, and
                // the selection is moved one past this task's position.
                listView.addFooterView(footerView);
                listView.setSelection(startIndex + 1);
            }
            super.onPreExecute();
        }

        protected void onPostExecute(Object object) {
            onPageLoaded((Map) object);
        }

        protected Map<String, Object> fetchPage(Void... avoid) {
            ServerApi serverApi = RequestFactory.getHandler21();
            Map<String, Object> input = new HashMap<String, Object>();
            input.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            // Sends the activity's cursor, not this task's startIndex, which is only a list
            // position.
            input.put("START_INDEX", GetMoneyListActivity.this.startIndex);
            input.put("PAGE_SIZE", 10);
            return serverApi.sendRequest(input);
        }

        protected void onPageLoaded(Map<String, Object> pageResult) {
            mProgressDialogHelper.dismiss();
            // STATUS is unboxed directly, so every result needs it. 0 means success; any other
            // code shows STATUS_MESSAGE as a toast and keeps the rows already loaded.
            int statusCode = (Integer) pageResult.get("STATUS");
            listView.setVisibility(View.VISIBLE);
            if (statusCode == 0) {
                List<MerchantWithdraw> merchantWithdraws = (List<MerchantWithdraw>) pageResult.get("WITHDRAW");

                // A task created with 0, from the first load or from reloadHistory, clears the old
                // rows before adding the new page.
                if (startIndex == 0) {
                    adapter.reset();
                }
                if (merchantWithdraws != null && merchantWithdraws.size() > 0) {
                    adapter.addItems(merchantWithdraws);
                }
                // The next cursor may come back as a Long or an Integer, and both are stored as
                // int. A missing value keeps the current cursor.
                Object obj = pageResult.get("START_INDEX");
                if (obj != null) {
                    if (obj instanceof Long) {
                        GetMoneyListActivity.this.startIndex = new Integer(((Long) obj).intValue());
                    } else {
                        GetMoneyListActivity.this.startIndex = (Integer) obj;
                    }
                }
                obj = pageResult.get("HAS_MORE");
                adapter.setStartIndex(GetMoneyListActivity.this.startIndex);
                if (obj != null) {
                    adapter.setHasMore((Boolean) obj);
                }
                // After the adapter is set again and the footer removed, the selection returns to
                // this task's position, so a later page does not leave the list at the top.
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(startIndex);
                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
            } else {
                listView.removeFooterView(footerView);
                Toast.makeText(GetMoneyListActivity.this, (String) pageResult
                        .get("STATUS_MESSAGE"), Toast.LENGTH_SHORT).show();
            }

            // The empty tip shows whenever no rows are loaded, after either a success or a
            // failure.
            if (adapter.getCount() <= 0)
                tvEmptyListTip.setVisibility(View.VISIBLE);
            else
                tvEmptyListTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen, which it sets after a successful reapply,
        // triggers a reload.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            reloadHistory();
        }
    }

    /**
     * The cursor is reset before execute, so fetchPage sends index 0, and the task's own 0 makes
     * onPageLoaded clear the old rows.
     */
    private void reloadHistory() {
        loadTask = new WithdrawPageTask(0);
        startIndex = 0;
        loadTask.execute(new Void[0]);
    }
}
