/*
 * Lists the current merchant's employees page by page so that one can be picked for the order
 * passed in as JSON. Tapping a row assigns the order, or reassigns it when it already has an
 * employee, and the screen closes when the reply arrives. The paging state (offset, hasMore,
 * loading) lives in the adapter: reload resets it, loadNextPage requests from the current offset,
 * and the list response advances the offset and appends rows. reload runs on every onResume and on
 * pull-to-refresh, so the list is rebuilt whenever the screen comes back, for example after an
 * employee is added from the app-bar button.
 */
package com.fennetor.v2.activity;

import android.content.Context;
import android.graphics.Color;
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

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsAssignOrderResponse;
import com.fennetor.protocol.CsEmployee;
import com.fennetor.protocol.CsGetEmployeeListResponse;
import com.fennetor.protocol.CsReAssignOrderResponse;
import com.welrotra.datatype.commerce.Order;

import java.util.List;

import unnamed.ActivityStack;
import unnamed.SessionStore;

@ContentView(R.layout.activity_allocate_employee)
public class AllocateEmployeeActivity extends ParentActivity {
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_tip)
    private TextView tipText;//提示当前状态的文本

    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;

    private RecyclerViewAdapter employeeAdapter;

    /**
     * The order to assign. It is parsed from the intent's first parameter and read when a row is
     * tapped.
     */
    private Order order;

    @Override
    protected void buildView() {
        super.buildView();
        setAppBar("分配店员");
        String sJson = mHelper.getParam1(getIntent());
        if (!TextUtils.isEmpty(sJson)) {
            order = new Gson().fromJson(sJson, Order.class);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        employeeAdapter = new RecyclerViewAdapter(this, R.layout.item_employee);
        recyclerView.setAdapter(employeeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!employeeAdapter.isLoading()) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Requests the next page while scrolling down once the last visible row is
                    // within four of the end; e.g. with 20 rows, position 16 or later triggers it.
                    // The loading flag stops repeat requests while one is in flight.
                    if (lastVisibleItem >= layoutManager.getItemCount() - 4 && dy > 0 && !employeeAdapter.isLoading()) {
                        loadNextPage();
                    }
                }
            }
        });
        refreshLayout.setColorSchemeColors(Color.parseColor("#ffff4444"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    public void reload() {
        // Clears the rows and resets paging to offset 0 before requesting, so a new first page
        // never lands behind stale rows. Clearing loading lets the scroll listener trigger loads
        // again.
        if (employeeAdapter != null) {
            employeeAdapter.clearEmployees();
            employeeAdapter.setHasMore(true);
            employeeAdapter.setOffset(0);
            employeeAdapter.setLoading(false);
            showTip("正在获取数据中");
            loadNextPage();
        }

    }

    private void showTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        tipText.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        // Stops once the server has reported no more rows. loading is set here and cleared when
        // the list response arrives.
        if (employeeAdapter.hasMore()) {
            employeeAdapter.setLoading(true);
            mWebApi.getEmployeeList(SessionStore.getMerchant().getId(), employeeAdapter.getOffset());
        }
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        super.onResponse(requestCode, result);
        dismissLoading();
        // 21 is an employee-list page. The offset grows by the number of rows received, e.g. 0 +
        // 20 = 20, so the next request starts after them.
        if (requestCode == 21) {
            employeeAdapter.setLoading(false);
            CsGetEmployeeListResponse response = (CsGetEmployeeListResponse) result;
            if (response != null && response.getEmployeeList() != null) {
                employeeAdapter.setHasMore(response.getHasMore());
                employeeAdapter.setOffset(employeeAdapter.getOffset() + response.getEmployeeList().size());
                employeeAdapter.addEmployees(response.getEmployeeList());
                refreshLayout.setRefreshing(false);
                if (employeeAdapter.getItemCount() <= 0) {
                    showTip("暂无数据");
                } else {
                    hideTip();
                }
            } else {
                // A null response or null list ends paging so that scrolling won't request again;
                // the tip reflects whatever rows are already shown.
                employeeAdapter.setHasMore(false);
                refreshLayout.setRefreshing(false);
                if (employeeAdapter.getItemCount() <= 0) {
                    showTip("暂无数据");
                } else {
                    hideTip();
                }
            }
        } else if (requestCode == 22) {
            // 22 and 23 are the assign and reassign replies. Any error message is toasted, and the
            // screen closes either way.
            CsAssignOrderResponse response = (CsAssignOrderResponse) result;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            }
            ActivityStack.getInstance().finishActivity(AllocateEmployeeActivity.class);
        } else if (requestCode == 23) {
            CsReAssignOrderResponse response = (CsReAssignOrderResponse) result;
            if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                showToast(response.getErrorMessage());
            }
            ActivityStack.getInstance().finishActivity(AllocateEmployeeActivity.class);
        }
    }

    @Override
    public void onError(int requestCode, Object error) {
        super.onError(requestCode, error);
        // Any failure, for any request code, stops the refresh spinner and the loading dialog and
        // shows a generic network message.
        refreshLayout.setRefreshing(false);
        dismissLoading();
        showToast("网络异常,请稍后再试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void llAppBarMenu1OnClick(View v) {
        // Opens the employee screen without a parameter; the reload in onResume picks up changes
        // when this screen returns.
        mHelper.startActivity(AddEditEmployeeActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also performs the first load, since buildView only sets up the
        // list.
        reload();
    }

    /**
     * Holds the rows and the paging cursor; offset counts the rows already received and is sent as
     * the start of the next page request.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        protected List<CsEmployee> employees;
        private int offset = 0;
        private boolean hasMore = true;
        private boolean loading = false;
        protected Context context;
        protected int layoutId;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((EmployeeHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public RecyclerViewAdapter(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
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

        public void addEmployees(List<CsEmployee> employees) {
            if (employees != null) {
                // The first non-null page list is stored as the backing list itself, and later
                // pages are appended into it. Null pages are ignored.
                if (this.employees == null) {
                    this.employees = employees;
                } else {
                    this.employees.addAll(employees);
                }
                notifyDataSetChanged();
            }
        }

        public void clearEmployees() {
            // Empties the list in place. Before any page has arrived, employees is null and
            // nothing happens.
            if (employees != null) {
                employees.clear();
                notifyDataSetChanged();
            }
        }

        public EmployeeHolder createHolder(ViewGroup parent, int viewType) {
            return new EmployeeHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        public void bindHolder(EmployeeHolder holder, final int position) {
            CsEmployee employee = employees.get(position);
            mHelper.loadImage(holder.avatarView, employee.getPhotoUrl(), com.lib.ui.R.drawable.ic_launcher);
            holder.line1View.setText(employee.getName());
            holder.line2View.setText(employee.getPhoneNumber());
            holder.bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bound position and looks up the employee at tap
                    // time. An order that already has an employee is reassigned; otherwise it is
                    // assigned.
                    if (order.getEmployee() != null) {
                        showLoading("重新分配店员中");
                        mWebApi.reassignOrder(order.getId(), employees.get(position).getId());
                    } else {
                        showLoading("分配店员中");
                        mWebApi.assignOrder(order.getId(), employees.get(position).getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list before the first page counts as zero rows, which the tip logic shows as
            // "no data".
            return employees == null ? 0 : employees.size();
        }

        class EmployeeHolder extends RecyclerView.ViewHolder {
            View bgView;
            ImageView avatarView;
            TextView line1View;
            TextView line2View;
            TextView line3View;
            TextView buttonView;

            /**
             * Looks up the row's views once at creation; bindHolder fills the avatar and the first
             * two text lines.
             */
            public EmployeeHolder(View itemView) {
                super(itemView);
                bgView = itemView.findViewById(R.id.ll_bg);
                avatarView = (ImageView) itemView.findViewById(R.id.iv);
                line1View = (TextView) itemView.findViewById(R.id.tv_line1);
                line2View = (TextView) itemView.findViewById(R.id.tv_line2);
                line3View = (TextView) itemView.findViewById(R.id.tv_line3);
                buttonView = (TextView) itemView.findViewById(R.id.tv_btn);
            }
        }
    }

}
