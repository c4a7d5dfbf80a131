/*
 * Shows the merchant's employees in a paged list and shares content fetched from the server. The
 * inner adapter holds both the rows and the paging state (offset, hasMore, loading), which
 * refresh, loadNextPage and onResponse read and update. refresh resets that state and loads from
 * offset 0. Each reply with code 21 appends a page and advances the offset, and a scroll listener
 * asks for the next page near the bottom. onResume calls refresh, so the list is rebuilt each time
 * the screen comes back. The app bar menu runs ShareTask, which fetches share fields in the
 * background and shows SharePanel.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsEmployee;
import com.fennetor.protocol.CsGetEmployeeListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RequestFactory;
import unnamed.ServerApi;
import unnamed.SessionStore;
import unnamed.SharePanel;
import unnamed.ShareData;

@ContentView(R.layout.activity_employee_manage)
public class EmployeeManageActivity extends ParentActivity {

    // 刷新VIEW
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;
    // 提示
    @ViewInject(R.id.tv_tip)
    private TextView tipView;
    // 列表
    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;
    /**
     * Holds the rows and the paging state; it is created in buildView, so refresh does nothing
     * before then.
     */
    private RecyclerViewAdapter adapter;

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar("店员管理", "添加店员");
        // adapter
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter(this, R.layout.item_employee);
        recyclerView.setAdapter(adapter);
        // listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.isLoading()) {
                    return;
                }
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition >= layoutManager.getItemCount() - 4
                        && dy > 0
                        && !adapter.isLoading()) { // 接近列表底部时, 加载下一页
                    loadNextPage();
                }
            }
        });
        // Sets the spinner color of the pull-to-refresh view; a pull calls refresh.
        refreshLayout.setColorSchemeColors(Color.parseColor("#ffff4444"));
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                });
    }

    /**
     * Empties the rows, allows more pages, rewinds the offset to 0 and clears the loading flag so
     * that the first page can be requested right away.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.setHasMore(true);
            adapter.setOffset(0);
            adapter.setLoading(false);
            // 加载数据
            showTip("正在获取数据中");
            loadNextPage();
        }
    }

    /**
     * 显示tip
     */
    private void showTip(String text) {
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏tip
     */
    private void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    // 加载后续数据
    private void loadNextPage() {
        if (!adapter.hasMore()) { // 再进行后续数据的加载，基于是否还有后续数据
            return;
        }
        // The flag is set before the request so scroll events do not send a duplicate; the code-21
        // reply clears it.
        adapter.setLoading(true);
        // The offset equals the number of employees received so far, so each request asks for the
        // rows after them.
        mWebApi.getEmployeeList(SessionStore.getMerchant().getId(), adapter.getOffset()); // 加载更多
    }

    @Override
    public void onResponse(int callBackCode, Object responseInfo) {
        super.onResponse(callBackCode, responseInfo);
        if (callBackCode == 21) {
            // The flag is cleared before the reply is checked, so even an empty reply allows the
            // next request.
            adapter.setLoading(false);
            CsGetEmployeeListResponse response = (CsGetEmployeeListResponse) responseInfo;
            if (response != null && response.getEmployeeList() != null) {
                // 还有没有后续数据
                adapter.setHasMore(response.getHasMore());
                // The offset grows by the page size: offset 20 plus 10 returned employees gives 30
                // for the next request.
                adapter.setOffset(adapter.getOffset() + response.getEmployeeList().size());
                adapter.addEmployees(response.getEmployeeList());
                refreshLayout.setRefreshing(false);
                // With no rows after the reply, the hint about adding employees from the top right
                // is shown; otherwise the tip is hidden.
                if (adapter.getItemCount() <= 0) { // 默认的提示
                    showTip("您还未添加过店员，点击右上角操作");
                } else {
                    hideTip();
                }
            } else {
                // A reply without a list ends paging, so nothing more is requested until the next
                // refresh.
                adapter.setHasMore(false);
                refreshLayout.setRefreshing(false);
                if (adapter.getItemCount() <= 0) { // 默认的提示
                    showTip("您还未添加过店员，点击右上角操作");
                } else {
                    hideTip();
                }
            }
        }
    }

    @Override
    public void onError(int callBackCode, Object responseInfo) {
        super.onError(callBackCode, responseInfo);
        // After a failed request, only the pull-to-refresh spinner is stopped here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The employees list stays null until the first non-empty page arrives, and getItemCount
     * reports 0 until then.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        protected Context context;
        protected int itemLayoutRes;
        protected List<CsEmployee> employees;
        private int offset = 0; // 当前加载到哪个位置
        private boolean hasMore = true; // 是否还有数据
        private boolean loading = false; // 是否正在加载数据

        public RecyclerViewAdapter(Context context, int itemLayoutRes) {
            this.context = context;
            this.itemLayoutRes = itemLayoutRes;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        /**
         * 添加模型
         */
        public void addEmployees(List<CsEmployee> employees) {
            // The first non-null page becomes the backing list itself, and later pages are
            // appended to it; a null page is ignored without a redraw.
            if (employees != null) {
                if (this.employees == null) {
                    this.employees = employees;
                } else {
                    this.employees.addAll(employees);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 清空模型
         */
        public void clear() {
            // Keeps the list object and only empties it, so the next addEmployees appends into it.
            if (employees != null) {
                employees.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Inflates the layout given to the constructor, attached to the parent's layout parameters
         * without being added to it.
         */
        public EmployeeViewHolder createHolder(ViewGroup parent, int viewType) {
            return new EmployeeViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((EmployeeViewHolder) holder, position);
        }

        /**
         * A missing name, phone or comment is set to an empty string, so a recycled row never
         * keeps another employee's text.
         */
        public void bindHolder(EmployeeViewHolder holder, final int position) {
            CsEmployee employee = employees.get(position);
            mHelper.loadImage(holder.photoView, employee.getPhotoUrl(), com.lib.ui.R.drawable.ic_launcher);
            if (TextUtils.isEmpty(employee.getName())) {
                holder.nameView.setText("");
            } else {
                holder.nameView.setText(employee.getName());
            }
            if (TextUtils.isEmpty(employee.getPhoneNumber())) {
                holder.phoneView.setText("");
            } else {
                holder.phoneView.setText(employee.getPhoneNumber());
            }
            if (TextUtils.isEmpty(employee.getComment())) {
                holder.commentView.setText("");
            } else {
                holder.commentView.setText(employee.getComment());
            }
            // A tap opens AddEditEmployeeActivity with that employee converted to JSON by Gson;
            // the list is read at the bound position when the tap happens.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHelper.startActivityWithParam(AddEditEmployeeActivity.class, new Gson().toJson(employees.get(position)));
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.employees == null ? 0 : this.employees.size();
        }

        /**
         * Looks up the row's views once, so binding does not search the layout again.
         */
        class EmployeeViewHolder extends RecyclerView.ViewHolder {
            View itemLayout;
            ImageView photoView;
            TextView nameView, phoneView, commentView, actionButton;

            public EmployeeViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ll_bg);
                photoView = (ImageView) itemView.findViewById(R.id.iv);
                nameView = (TextView) itemView.findViewById(R.id.tv_line1);
                phoneView = (TextView) itemView.findViewById(R.id.tv_line2);
                commentView = (TextView) itemView.findViewById(R.id.tv_line3);
                actionButton = (TextView) itemView.findViewById(R.id.tv_btn);
            }
        }
    }

    /**
     * Tapping the app bar menu starts a ShareTask; its network request runs off the main thread.
     */
    @Event(R.id.ll_app_bar_menu_1)
    private void llAppBarMenu1OnClick(View view) {
        new ShareTask().execute();
    }

    /**
     * The list is reloaded from the first page whenever the screen becomes visible, including on
     * return from AddEditEmployeeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 获取分享内容并分享
     */
    class ShareTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            mProgressDialogHelper.show("");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return loadShareParams(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> shareParams) {
            publishShare(shareParams);
        }

        protected Map<String, Object> loadShareParams(Void... params) {
            // The request map carries the merchant id and SHARE_TYPE 4 as a byte, and the reply
            // map from handler 06 becomes the task's result.
            ServerApi serverApi06 = RequestFactory.getHandler06();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("MERCHANT_ID", SessionStore.getMerchant().getId());
            map.put("SHARE_TYPE", (byte) 4);
            return serverApi06.sendRequest(map);
        }

        protected void publishShare(Map<String, Object> m) {
            mProgressDialogHelper.dismiss();
            mProgressDialogHelper.dismiss();
            // For STATUS 0, the four WX_SHARE_* fields are copied into ShareData and shown through
            // SharePanel; any other status shows a "分享失败" (share failed) toast.
            Integer status = (Integer) m.get("STATUS");
            if (status == 0) {
                String title = (String) m.get("WX_SHARE_TITLE");
                String desc = (String) m.get("WX_SHARE_CONTENT");
                String link = (String) m.get("WX_SHARE_URL");
                String imageUrl = (String) m.get("WX_SHARE_IMAGE_URL");
                ShareData shareData = new ShareData();
                shareData.setTitle(title);
                shareData.setContent(desc);
                shareData.setLink(link);
                shareData.setUrl(imageUrl);
                SharePanel.getInstance().show(EmployeeManageActivity.this, shareData, 1, null);
            } else {
                Toast.makeText(EmployeeManageActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
