/*
 * Shows a paged list of merchant orders filtered to one order status, inside a parent
 * OrderHomeFragment. Loading goes through OrderLoadTask. It builds a request map in the background
 * and sends it. Its showOrders merges the returned page into the shared adapter and switches
 * between the list, the empty text, the progress bar and the network-error view. reloadOrders is
 * the single entry for a fresh load: lifecycle callbacks, swipe refresh, the refresh button,
 * broadcasts and event-bus messages all go through it, and it does nothing until the fragment is
 * visible and onActivityCreated has built the adapter. Scrolling to the end requests further
 * pages, and a timer redraws rows for some statuses.
 */
package com.welrotra.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.merchant.activity.OrderDetailActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantDealSearchRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.service.BLTService;
import com.welrotra.datatype.commerce.Order;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import unnamed.AppUtils;
import unnamed.EventBusUtil;
import unnamed.MessageEvent;
import unnamed.OrderHomeFragment;
import unnamed.OrderListAdapter;
import unnamed.OrderListPermissions;
import unnamed.IntentLauncher;
import unnamed.Prefs;
import unnamed.RequestFactory;

@RuntimePermissions
public class OrderListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
    String logTag = "OrderListFragment";
    /**
     * The current load. It is replaced on each new load and checked for FINISHED before a
     * next-page request is allowed, so at most one request runs at a time.
     */
    OrderLoadTask loadTask;
    OrderListAdapter adapter = null;
    ListView listView = null;
    View networkErrorView = null;
    TextView noOrderText = null;
    TextView locatingText = null;
    View progressBar;
    View footerView = null;
    SwipeRefreshLayout refreshLayout = null;
    /**
     * Read from the arguments in onCreate. It selects the request filter, the empty-list text,
     * whether a redraw timer runs, whether the first page is cached, and which print events apply.
     */
    byte orderStatus = 0;
    Double latitude = null;
    Double longitude = null;
    private FaHuoStatusReceiver statusReceiver;
    private NewMessageReceiver messageReceiver = null;
    /**
     * Daemon timer that drives AdapterRefreshTask. reloadOrders creates it lazily, and onPause
     * cancels it and drops it.
     */
    Timer refreshTimer;
    /**
     * Last value given to setUserVisibleHint. reloadOrders returns early while it is false, so
     * fragments the user is not looking at send no requests.
     */
    boolean userVisible;

    /**
     * Keeps the status in the argument bundle, so onCreate can read it back, including when the
     * system re-creates the fragment.
     */
    public static OrderListFragment newInstance(byte orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putByte("ORDER_STATUS", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate" + orderStatus);
        this.orderStatus = getArguments().getByte("ORDER_STATUS");
        // Any exception while registering is swallowed, so the fragment still runs without the
        // broadcast-driven reload.
        try {
            statusReceiver = new FaHuoStatusReceiver();
            IntentFilter filter = new IntentFilter("com.fennetor.merchant2.fahuosuc");
            getActivity().registerReceiver(statusReceiver, filter);
        } catch (Exception e) {

        }
        // Lets onEvent receive MessageEvents. It is paired with unregister2 in onDestroy.
        EventBusUtil.register2(this);
        //新消息
        messageReceiver = new NewMessageReceiver();
        // Listens for the chat library's new-message broadcast. That receiver only redraws rows
        // and does not reload.
        IntentFilter intentFilter2 = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        getActivity().registerReceiver(messageReceiver, intentFilter2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView" + orderStatus);
        View rootView = inflater.inflate(R.layout.order_list, container, false);
        rootView.findViewById(R.id.bt_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(), "order_list_refresh");
                reloadOrders();
            }
        });
        rootView.findViewById(R.id.bt_tel).setOnClickListener(new View.OnClickListener() {//联系
            @Override
            public void onClick(View v) {
                String phoneNumber = Prefs.getString("MERCHANT_PHONE");
                // When no merchant phone is stored, a fixed fallback number is dialled instead.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = "02100000000";
                }
                requestCallPhone(phoneNumber);
            }
        });

        // Pulling down calls onRefresh, and showOrders turns the spinner off when any load
        // finishes.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_orders);
        refreshLayout.setOnRefreshListener(this);
        noOrderText = (TextView) rootView.findViewById(R.id.tv_no_order);
        progressBar = rootView.findViewById(R.id.searchProgressBar);
        networkErrorView = rootView.findViewById(R.id.ll_network_error);
        locatingText = (TextView) rootView.findViewById(R.id.tv_locating);
        // Inflated once without a parent, then added to and removed from the list around each page
        // load.
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(logTag, "onActivityCreated" + orderStatus);
        // The adapter is created here, not in onCreateView, so reloadOrders, which checks for a
        // null adapter, can load only from this point on.
        adapter = new OrderListAdapter((ParentActivity) getActivity(), orderStatus);
        listView = getListView();

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleItem = 0;
            private int visibleItemCount = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCountParam,
                                 int totalItemCount) {
                // One past the last visible row, so it equals adapter.getCount() exactly when the
                // final row is on screen.
                this.lastVisibleItem = firstVisibleItem + visibleItemCountParam;
                this.visibleItemCount = visibleItemCountParam;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A next page is requested only when scrolling stops with the last row visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItem == adapter.getCount()) {
                    // Both conditions must hold: the server reported more orders, and no load is
                    // running.
                    if (adapter.getHasMore() && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        // Example: with 10 rows, the first visible at 4 and 6 visible,
                        // lastVisibleItem is 10 and the task gets 10 - 6 + 1 = 5, the row the list
                        // is scrolled to once the page arrives. The server offset comes from
                        // adapter.getPosition, not from this value.
                        loadTask = new OrderLoadTask(lastVisibleItem - visibleItemCount + 1);
                        loadTask.execute();
                    }
                }
            }
        });

        // The first load happens here only if the fragment has already been marked visible.
        reloadOrders();

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Click on the fragment title
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(logTag, "call setUserVisibleHint:" + isVisibleToUser + "," + orderStatus);
        // The flag must be stored before reloadOrders reads it. Calls that arrive before
        // onActivityCreated, or while the fragment is hidden, become no-ops in reloadOrders.
        this.userVisible = isVisibleToUser;
        reloadOrders();

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A tapped row opens the order's detail.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItem may return null, in which case the tap is ignored.
        Order order = (Order) adapter.getItem(position);
        if (order != null) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("ORDER", order);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Any result with RESULT_OK triggers a fresh load, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            reloadOrders();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //打印
    public void printTicket() {
        // Hands the orders already loaded in the adapter to the service through a static setter
        // before starting it, so only pages fetched so far are printed.
        BLTService.setOrders(adapter.getOrders());
        Intent service = new Intent(getActivity(), BLTService.class);
        service.setAction("action_print_ticket");
        getActivity().startService(service);
    }

    public void reloadOrders() {
        // Skipped while hidden, or before onActivityCreated has created the adapter.
        if (!userVisible || adapter == null) {
            return;
        }
        // Clearing first makes adapter.getCount() zero, so OrderLoadTask.onPreExecute shows the
        // full progress view rather than the load-more footer.
        adapter.clearOrders();
        // Only statuses 5 and 4 get periodic redraws. Each call adds another task to the same
        // timer, running at once and then every 10000 ms. All of them stop together when onPause
        // cancels the timer.
        if (orderStatus == 5 || orderStatus == 4) {
            if (refreshTimer == null) {
                refreshTimer = new Timer(true);
            }
            refreshTimer.schedule(new AdapterRefreshTask(), 0, 10000);
        }
        // Only one load runs at a time. A load still in flight is cancelled and a fresh one starts
        // from the first page.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        // Position 0 marks a first-page load. showOrders uses it to decide whether to cache the
        // page and where to scroll.
        loadTask = new OrderLoadTask(0);
        loadTask.execute();
    }

    @Override
    public void onStop() {
        Log.d(logTag, "onStop" + orderStatus);
        super.onStop();
    }

    @Override
    public void onPause() {
        // Stops the redraws while the fragment is paused. Because the field is reset to null, the
        // reload in onResume creates a fresh timer when the status needs one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
        MobclickAgent.onPageEnd("OrderListFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderListFragment");
        // Reloads on every resume, for example after returning from the detail screen. The
        // visibility check still applies.
        reloadOrders();
    }

    @Override
    public void onDestroy() {
        // Undoes the event-bus and receiver registrations made in onCreate.
        EventBusUtil.unregister2(this);
        try {
            getActivity().unregisterReceiver(statusReceiver);
            statusReceiver = null;
            getActivity().unregisterReceiver(messageReceiver);
            messageReceiver = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Runs on the timer's background thread, so it posts notifyDataSetChanged to the main looper,
     * where adapter changes must happen. It only redraws the existing rows and fetches nothing.
     */
    class AdapterRefreshTask extends TimerTask {
        public void run() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Cancels a running load even when reloadOrders then returns early because the fragment is
        // hidden.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        reloadOrders();
    }

    /**
     * Loads one page of orders. The constructor position only steers list selection and first-page
     * handling; the server offset is read from the adapter.
     */
    public class OrderLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        private int selectPosition = 0;

        public OrderLoadTask(int position) {
            selectPosition = position;
        }

        @Override
        protected void onPreExecute() {
            // An empty adapter means a fresh load, so the list is hidden behind the progress bar.
            // Otherwise a page is being appended: the footer is added and the list scrolled to
            // selectPosition + 1.
            if (adapter.getCount() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                noOrderText.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.INVISIBLE);
            } else {
                listView.addFooterView(footerView);
                listView.setSelection(selectPosition + 1);
            }
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            // Asks for 10 orders starting at the adapter's stored position, filtered to this
            // fragment's single status.
            paramsMap.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            paramsMap.put("PAGE_SIZE", 10);
            paramsMap.put("START_INDEX", adapter != null ? adapter.getPosition() : 0);
            List<Byte> statusList = new ArrayList<Byte>();
            statusList.add(orderStatus);
            paramsMap.put("ORDER_STATUS_LIST", statusList);
            FragmentActivity activity = getActivity();
            // The date range is sent only when the host is OrderActivity. Other hosts get no time
            // filter.
            if (activity instanceof OrderActivity) {
                paramsMap.put("START_TIME", ((OrderActivity) activity).getStartTime());
                paramsMap.put("END_TIME", ((OrderActivity) activity).getEndTime());
            }

            // The search type follows the USE_DAI_SONG preference: Daisong when it is true, Normal
            // otherwise.
            paramsMap.put("MERCHANT_DEAL_SEARCH_TYPE",Prefs.getBoolean("USE_DAI_SONG")?CsMerchantDealSearchRequest.Type.Daisong : CsMerchantDealSearchRequest.Type.Normal);
            // Runs off the main thread. The returned map must hold an Integer STATUS, which
            // showOrders unboxes.
            return RequestFactory.getHandler18().sendRequest(paramsMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            showOrders(result);
        }

        protected void showOrders(Map<String, Object> result) {
            // The indicators from onPreExecute are reset first, for every outcome.
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
            listView.setVisibility(View.VISIBLE);
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                ((OrderHomeFragment) getParentFragment()).onFlagChanged(false);
                @SuppressWarnings("unchecked")
                List<Order> orders = (List<Order>) result.get("ORDER");
                // Only the first page of status 5 is saved. It is what the status 3 fallback loads
                // later.
                if (orderStatus == 5 && selectPosition == 0) {//保存订单
                    Prefs.saveOrders(orders);
                }
                if (orders != null && orders.size() > 0) {
                    adapter.addOrders(orders);
                }
                // These values drive the next page: the scroll listener checks getHasMore, and
                // doInBackground sends getPosition. A missing key leaves the previous value in
                // place.
                Integer startIndex = (Integer) result.get("START_INDEX");
                Boolean hasMore = (Boolean) result.get("HAS_MORE");
                if (startIndex != null) {
                    adapter.setPosition(startIndex);
                }
                if (hasMore != null) {
                    adapter.setHasMore(hasMore);
                }

                // Resetting the adapter and the selection puts the list at selectPosition: the row
                // computed by the scroll listener, or the top for a first page.
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(selectPosition);
                if (adapter.getCount() > 0) {
                    noOrderText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.INVISIBLE);
                    noOrderText.setVisibility(View.VISIBLE);
                    // The empty-list text depends on the delivery mode and the status. A status
                    // not listed keeps whatever text was set before.
                    if (AppUtils.isDeliverType()) {
                        if (orderStatus == 4) {
                            noOrderText.setText("没有已接单的订单");
                        } else if (orderStatus == 2) {
                            noOrderText.setText("没有已经完成的订单");
                        } else if (orderStatus == 5) {
                            noOrderText.setText("没有服务中的订单");
                        } else if (orderStatus == 0) {
                            noOrderText.setText("没有待接单的订单");
                        } else if (orderStatus == -1) {
                            noOrderText.setText("没有已取消的订单");
                        }
                    } else {
                        if (orderStatus == 4) {
                            noOrderText.setText("没有待发货的订单");
                        } else if (orderStatus == 2) {
                            noOrderText.setText("没有已经完成的订单");
                        } else if (orderStatus == 5) {
                            noOrderText.setText("没有配送中的订单");
                        } else if (orderStatus == 0) {
                            noOrderText.setText("没有待接单的订单");
                        } else if (orderStatus == -1) {
                            noOrderText.setText("没有已取消的订单");
                        }
                    }
                }

            } else if (status == 3 && orderStatus == 5) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "当前网络不通畅，显示离线订单", Toast.LENGTH_SHORT)
                            .show();
                }
                ((OrderHomeFragment) getParentFragment()).onFlagChanged(true);
                List<Order> orders = Prefs.loadOrders();
                if (orders != null && orders.size() > 0) {
                    adapter.addOrders(orders);
                }
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
                listView.setSelection(selectPosition);
            }

            // This final switch runs for every status and decides which of the list, the empty
            // text or the network-error view is visible. It overrides the visibility set above.
            if (adapter.getCount() > 0) {
                noOrderText.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            } else {
                if (status == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    networkErrorView.setVisibility(View.GONE);
                    noOrderText.setVisibility(View.VISIBLE);
                    if (AppUtils.isDeliverType()) {

                        if (orderStatus == 4) {
                            noOrderText.setText("没有已接单的订单");
                        } else if (orderStatus == 2) {
                            noOrderText.setText("没有已经完成的订单");
                        } else if (orderStatus == 5) {
                            noOrderText.setText("没有服务中的订单");
                        } else if (orderStatus == 0) {
                            noOrderText.setText("没有待接单的订单");
                        } else if (orderStatus == -1) {
                            noOrderText.setText("没有已取消的订单");
                        }
                    } else {
                        if (orderStatus == 4) {
                            noOrderText.setText("没有待发货的订单");
                        } else if (orderStatus == 2) {
                            noOrderText.setText("没有已经完成的订单");
                        } else if (orderStatus == 5) {
                            noOrderText.setText("没有配送中的订单");
                        } else if (orderStatus == 0) {
                            noOrderText.setText("没有待接单的订单");
                        } else if (orderStatus == -1) {
                            noOrderText.setText("没有已取消的订单");
                        }
                    }
                } else if (status == 3) {
                    listView.setVisibility(View.INVISIBLE);
                    noOrderText.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.INVISIBLE);
                    String errorMessage = (String) result.get("STATUS_MESSAGE");
                    if (!AppUtils.isBlank(errorMessage)) {
                        noOrderText.setText(errorMessage);
                    } else {
                        noOrderText.setText("服务器出错了，请稍候重试");
                    }
                    noOrderText.setVisibility(View.VISIBLE);
                    networkErrorView.setVisibility(View.GONE);
                }
            }
            Log.d(logTag, "order count:" + adapter.getCount());
            // A final redraw, so rows refresh even when no orders were added.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Code 4 reloads every registered list that is visible. Code 14 prints only from the
        // fragment whose status equals the event argument.
        if (messageEvent.getCode() == 4) {//状态主动刷新
            reloadOrders();
        }
        if (messageEvent.getCode() == 14 && orderStatus == messageEvent.getArg()) {
            printTicket();
        }
    }

    /**
     * Reloads when the broadcast registered in onCreate arrives. The intent's contents are not
     * read.
     */
    public class FaHuoStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadOrders();
        }
    }

    /**
     * Redraws rows on a new chat message. It does nothing if the adapter has not been created yet.
     */
    class NewMessageReceiver extends BroadcastReceiver {
        private NewMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Holds the number between requestCallPhone and callPhone, because the permission-gated
     * callPhone takes no arguments and reads it from here.
     */
    protected String phoneNumber="";
    public void requestCallPhone(String phone){
        phoneNumber =phone;
        // Goes through the permission helper rather than dialling directly. callPhone is the
        // method marked as needing CALL_PHONE.
        OrderListPermissions.requestCallPhonePermission(this);
    }


    /**
     * Dials the number last stored by requestCallPhone.
     */
    @NeedsPermission("android.permission.CALL_PHONE")
    public void callPhone(){
        IntentLauncher.dialPhone(getContext(),phoneNumber);
    }

    /**
     * Forwards the grant results to the same helper that made the permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        OrderListPermissions.onPermissionResult(this,requestCode,grantResults);
    }
}
