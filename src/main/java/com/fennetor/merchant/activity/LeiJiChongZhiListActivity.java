/*
 * Shows a paged list of the merchant's total-recharge money log entries. initList wires a scroll
 * listener and a LogAdapter and starts the first LoadLogTask. When scrolling stops at the end of
 * the entries, another task starts only if the adapter reports more and the previous task has
 * finished, so one load runs at a time. Each task sends the merchant id, the activity's startIndex
 * and a page size of 10. Back on the UI thread it appends the returned entries, stores the
 * server's START_INDEX and HAS_MORE, and switches between the list and the empty tip.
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

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

@ContentView(R.layout.lei_ji_chong_zhi_list)
public class LeiJiChongZhiListActivity extends ParentActivity {

    private LogAdapter adapter;
    private View footerView;
    private List<String> items;
    /**
     * The most recent load; the scroll listener reads its status, so it must exist before any idle
     * scroll event, and initList makes sure it does.
     */
    private LoadLogTask loadTask;
    private ListView listView;
    /**
     * The paging cursor sent as START_INDEX; it starts at 0 and is replaced by the START_INDEX
     * each successful response carries.
     */
    private int startIndex = 0;
    @Bind(R.id.tv_empty_list_tip)
    TextView tvEmptyListTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppBar("累计充值额");
        ButterKnife.bind(this);
        initList();

    }

    private void initList() {
        // Inflated once and reused; loads add it below the entries and remove it when they
        // complete.
        footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
        listView = (ListView) this.findViewById(R.id.lv_get_money_history);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisible = 0;
            private int visibleCount = 0;

            @Override
            public void onScroll(AbsListView arg0, int visible, int visibleCount1, int visibleCount2) {
                // lastVisible is the first visible position plus the visible count; for example,
                // first position 5 with 10 visible gives 15.
                lastVisible = visible + visibleCount1;

                this.visibleCount = visibleCount1;
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Acts only when scrolling has stopped and lastVisible equals the number of loaded
                // entries.
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisible == adapter.getCount()) {
                    if (adapter.getHasMore() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // The task is given the first visible position plus one; for example,
                        // lastVisible 20 and visibleCount 10 give 11. That value only positions
                        // the list.
                        loadTask = new LoadLogTask(lastVisible - visibleCount + 1);
                        loadTask.execute();
                    } else if (!adapter.getHasMore()) {

                        mHelper.showToast("没有了！");
                    }
                }

            }
        });
        items = new ArrayList<String>();
        adapter = new LogAdapter(this);
        // The adapter was just created with no entries, so this branch always starts the first
        // load, with start index 0.
        if (adapter.getCount() == 0) {
            loadTask = new LoadLogTask(0);
            loadTask.execute();
        }
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; the superclass still gets the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the loaded entries in arrival order; hasMore and nextIndex mirror the last response,
     * and clearLogs resets all three.
     */
    class LogAdapter extends BaseAdapter {
        boolean hasMore = false;
        private List<MerchantMoneyUpdateLog> logs = new ArrayList<MerchantMoneyUpdateLog>();
        private int nextIndex = 0;
        private LayoutInflater inflater;

        public LogAdapter(Activity context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void appendLogs(List<MerchantMoneyUpdateLog> list) {

            // A null list is ignored; otherwise the entries are appended and the list redraws.
            if (list != null) {
                logs.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setNextIndex(int nextIndex) {
            this.nextIndex = nextIndex;
        }

        public void clearLogs() {
            logs.clear();
            nextIndex = 0;
            hasMore = false;

            notifyDataSetChanged();
        }

        public boolean getHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            // Recycles rows: a new row inflates the item layout and stores its TextViews in a
            // ViewHolder tag, and a recycled row takes them back from the tag.
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lei_ji_chong_zhi_list_item, null);
                vHolder.idView = ((TextView) convertView.findViewById(R.id.tv_id));
                vHolder.countView = ((TextView) convertView.findViewById(R.id.tv_get_money_count));
                vHolder.timeView = ((TextView) convertView.findViewById(R.id.tv_get_money_time));
                vHolder.statusView = (TextView) convertView.findViewById(R.id.tv_get_money_status);
                vHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();

            }
            vHolder.idView.setText("交易号 " + logs.get(position).getOrderId());
            vHolder.descView.setText(logs.get(position).getDescription());
            vHolder.countView.setText(AppUtils.formatDouble(logs.get(position).getMoney()));
            // A new formatter is built for each row and formats the creation time in the default
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(logs.get(position).getCreateTime());
            vHolder.timeView.setText(time);

            return convertView;
        }

    }

    class LoadLogTask extends AsyncTask<Void, Integer, Object> {

        /**
         * The position used to place the list around the load; 0 also marks a first load, which
         * replaces the adapter's contents.
         */
        private int startIndex = 0;

        @Override
        protected Object doInBackground(Void... params) {
            return requestLog(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLogResult((Map<String, Object>) result);
        }

        LoadLogTask(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {
            showLoading("");
            // An empty list is hidden while loading; otherwise the footer goes under the entries
            // and the list jumps to startIndex + 1.
            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.addFooterView(footerView);
                listView.setSelection(startIndex + 1);
            }
            super.onPreExecute();

        }

        /**
         * Runs on the background thread and builds the paging request for the session's merchant.
         */
        protected Map<String, Object> requestLog(Void... params) {
            ServerApi request = RequestFactory.getHandler27();

            Map<String, Object> req = new HashMap<String, Object>();
            req.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            // the server-side paging index is kept on the activity, not on this task
            req.put("START_INDEX", LeiJiChongZhiListActivity.this.startIndex);
            req.put("PAGE_SIZE", 10);
            req.put("MERCHANT_MONEY_TYPE", CsMerchantMoneyUpdateLogRequest.Type.TOTAL_RECHARGE);

            return request.sendRequest(req);
        }

        protected void handleLogResult(Map<String, Object> resp) {
            dismissLoading();
            // STATUS is unboxed to an int, so a response without it throws; the list is made
            // visible again whatever the status.
            int status = (Integer) resp.get("STATUS");
            listView.setVisibility(View.VISIBLE);
            if (status == 0) {
                List<MerchantMoneyUpdateLog> logs = (List<MerchantMoneyUpdateLog>) resp.get("MERCHANT_UPDATE_LOG");
                // A first load clears the old entries so a refresh does not duplicate them.
                if (startIndex == 0) {
                    adapter.clearLogs();
                }
                if (logs != null && logs.size() > 0) {
                    adapter.appendLogs(logs);

                }

                Object rspStartIndex = resp.get("START_INDEX");
                if (rspStartIndex != null) {
                    // The server index may come back as a Long or an Integer; a Long is narrowed
                    // to int, so 20L becomes 20.
                    LeiJiChongZhiListActivity.this.startIndex = (rspStartIndex instanceof Long) ? new Integer(((Long) rspStartIndex).intValue()) : (Integer) rspStartIndex;
                }
                Boolean hasMore = (Boolean) resp.get("HAS_MORE");
                adapter.setNextIndex(LeiJiChongZhiListActivity.this.startIndex);
                // If HAS_MORE is absent, the adapter keeps its previous flag.
                if (hasMore != null) {
                    adapter.setHasMore(hasMore);
                }
                listView.setAdapter(adapter);
                // The footer is removed and the list is placed back at this task's start position.
                listView.removeFooterView(footerView);
                listView.setSelection(startIndex);


                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                }
            } else {
                // On failure the footer is still removed, and the server's message is shown as a
                // toast.
                String message = (String) resp.get("STATUS_MESSAGE");
                listView.removeFooterView(footerView);
                Toast.makeText(LeiJiChongZhiListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            // The empty tip follows the entry count after both success and failure.
            if(adapter.getCount()<=0){
                tvEmptyListTip.setVisibility(View.VISIBLE);
            }else{
                tvEmptyListTip.setVisibility(View.GONE);
            
            }

        }

    }

    /**
     * Caches a row's TextViews in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView idView = null;
        TextView countView = null;
        TextView timeView = null;
        TextView statusView = null;
        TextView descView = null;
    }
}
