/*
 * Shows the user's notices as a paged list that loads from offset 0 on open or on pull-to-refresh,
 * and loads the next page when the list comes to rest with its last row visible. Each page is
 * fetched by a LoadNoticesTask, which sends the adapter's current offset to GetNoticeListAction
 * and then appends the returned notices. The reply also sets the adapter's next offset and whether
 * more pages exist. The activity keeps only one task in loadTask, and a task starts only when the
 * previous one has finished or, on reload, has been cancelled. Tapping a notice opens its link in
 * WebViewActivity.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.GetNoticeListAction;

@ContentView(R.layout.notification_center)
public class NotificationCenterActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener {
    private NoticeAdapter adapter;
    /**
     * The single paging task; a new one is created only when this one is null, cancelled or
     * FINISHED.
     */
    private LoadNoticesTask loadTask;

    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Footer row shown only while a later page loads; it is added in onPreExecute and removed in
     * showResult.
     */
    private View footerView;
    private View networkErrorView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("消息中心");

        progressBar = (ProgressBar) findViewById(R.id.searchProgressBar);
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        listView = (ListView) findViewById(R.id.lv_notification);
        footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
        networkErrorView = findViewById(R.id.ll_network_error);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);

        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Both counters are refreshed by onScroll and read when scrolling stops.
            private int endIndex = 0;
            private int visibleCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A new page is requested only when the row after the last visible one equals
                    // the item count. For example, with first visible row 5 and 5 rows visible,
                    // endIndex is 10, which matches 10 loaded notices.
                    if (endIndex == adapter.getCount()) {
                        if (adapter.isHasMore()) {
                            // loadTask is non-null here because onCreate always starts a load
                            // before any scroll, and a running task blocks a second page request.
                            if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                                // The offset passed is firstVisibleItem + 1 (10 - 5 + 1 = 6 in the
                                // example above). It only sets the list selection after the load,
                                // while the server offset comes from the adapter.
                                loadTask = new LoadNoticesTask(endIndex - visibleCount + 1);
                                loadTask.execute();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.endIndex = firstVisibleItem + visibleItemCount;
                this.visibleCount = visibleItemCount;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions at or past the item count belong to the loading footer, which has no
                // Notice behind it.
                if (position >= adapter.getCount()) {
                    return;
                }
                Notice notice = (Notice) adapter.getItem(position);
                Intent intent = new Intent(NotificationCenterActivity.this, WebViewActivity.class);
                intent.putExtra("TITLE", "通知详情");
                intent.putExtra("WEB_URL", notice.getLinkUrl());
                intent.putExtra("FLAG", false);
                startActivity(intent);
            }
        });

        reloadNotices();
    }

    /**
     * Empties the list at once and starts a load from offset 0 unless a task is still running and
     * not cancelled. In that case no new task starts and the list stays empty until that task
     * delivers.
     */
    public void reloadNotices() {
        if (adapter != null) {
            adapter.clearNotices();
        }

        // A cancelled task counts as done, so onRefresh can cancel a running load and still get a
        // fresh one here.
        if (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadNoticesTask(0);
            loadTask.execute();
        }
    }

    @Override
    public void onRefresh() {
        // Cancelling first makes reloadNotices treat the old task as finished and start a new load
        // from offset 0.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        reloadNotices();
    }

    class NoticeAdapter extends BaseAdapter {
        List<Notice> notices = new ArrayList<>();
        /**
         * Offset of the next page to request, taken from the last reply's START_INDEX.
         */
        int startIndex = 0;
        boolean hasMore = true;

        public void clearNotices() {
            if (notices != null) {
                notices.clear();
                startIndex = 0;
                // hasMore stays false after a clear until a reply carries HAS_MORE, so no scroll
                // paging happens while a reload is pending.
                hasMore = false;
                notifyDataSetChanged();
            }
        }

        public void addNotices(List<Notice> notices) {
            if (notices != null) {
                this.notices.addAll(notices);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return notices != null ? notices.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return notices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // The first row uses the highlight colour pair and every other row the normal pair.
            int colorHighLight = 0xFFFF6666;
            int colorNormal   = 0xFF515151;
            int colorTimeHiLight = 0xFFFF6666;
            int colorTimeNormal   = 0xFF808080;
            // Rows are inflated once and then reused through the ViewHolder kept in the view's
            // tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.notification_item, null);
                viewHolder.timeView = (TextView) view.findViewById(R.id.tv_create_time);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Notice notice = notices.get(i);
            viewHolder.timeView.setText(AppUtils.formatDateTime(notice.getCreateTime()));
            viewHolder.timeView.setTextColor(i == 0 ?colorTimeHiLight : colorTimeNormal);
            viewHolder.titleView.setText(notice.getTitle());
            viewHolder.titleView.setTextColor(i == 0 ? colorHighLight : colorNormal);

            return view;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        class ViewHolder {
            TextView timeView;
            TextView titleView;
        }
    }

    public class LoadNoticesTask extends AsyncTask<Void,Void, Map<String, Object>> {
        /**
         * Used only to place the list selection; the request offset is read from the adapter in
         * doInBackground.
         */
        private int startIndex = 0;

        public LoadNoticesTask(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {
            // An empty list means a first load or a reload, so a full-screen spinner replaces the
            // list. Otherwise a later page shows the footer row instead.
            if (adapter.getCount() == 0) {
                refreshLayout.setRefreshing(true);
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

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> para = new HashMap<>();
            para.put("PARA_NOTIFICATION_TYPE", (byte)1);
            para.put("PAGE_SIZE", 10);
            // The offset comes from the adapter at run time, so it reflects the START_INDEX of the
            // last successful reply.
            para.put("START_INDEX", adapter.getStartIndex());

            return GetNoticeListAction.getInstance().sendRequest(para);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            showResult(result);
        }

        protected void showResult(Map<String, Object> result) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The reply must be non-null and hold an Integer STATUS, where 0 means success; a
            // missing value fails on unboxing.
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                List<Notice> notices = (List<Notice>) result.get("NOTICE");
                if (notices != null && notices.size() > 0) {
                    adapter.addNotices(notices);
                }

                Integer startIndex = (Integer) result.get("START_INDEX");
                Boolean hasMore = (Boolean) result.get("HAS_MORE");
                // Missing START_INDEX or HAS_MORE keeps the adapter's previous value.
                if (startIndex != null) {
                    adapter.setStartIndex(startIndex);
                }
                if (hasMore != null) {
                    adapter.setHasMore(hasMore);
                }

                // Setting the adapter again scrolls to the top, so the next line restores the
                // position this task was started for, which is 0 on a reload.
                listView.setAdapter(adapter);
                listView.setSelection(this.startIndex);
            }
            listView.removeFooterView(footerView);

            // Loaded rows always stay visible. An empty list shows the empty text after a
            // successful reply and the network error view after a failed one.
            if (adapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                listView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
