/*
 * Shows one delivery order as a list of detail rows above a Baidu map with sender, receiver and
 * rider markers, biking routes and a status info window. onCreate requests the order detail, and
 * each detail response sets up the map through reInitMapView and reDrawMap, then rebuilds the rows
 * in parseAndShow. Row taps and dialog buttons reach onSelectionChanged as intent actions; these
 * open dialogs, start screens or send web requests, and most of those requests re-fetch the detail
 * when they succeed. When the status is 4 or 5 and no rider location is known, the activity
 * registers for countdown ticks, and handleMessage polls the rider location every 30 ticks; each
 * location response redraws the map. A single route-search listener draws every biking route and,
 * after a rider search, passes the route distance to the info window.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsGetLocationResponse;
import com.fennetor.protocol.CsGetOrderDetailResponse;
import com.fennetor.protocol.CsOrder;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatUtils;
import unnamed.CountdownRegistry;
import unnamed.DensityUtil;
import unnamed.ScreenUtil;
import unnamed.TimeUpdatable;

/**
 * Listens to its own list rows and dialogs, and receives countdown ticks through updateTime while
 * it waits for a rider location.
 */
@ContentView(R.layout.ac_ds_order_detail)
public class DsOrderDetailActivity extends BaseLoadMoreActivity implements SelectionListener<Entry>, TimeUpdatable {

    /**
     * Rows passed to the base list; parseAndShow rebuilds them after each detail response.
     */
    private List<Entry> mOrderDetailList;
    /**
     * Read from the "orderId" intent extra, or 0 when the extra is missing; used in every web
     * request and to filter change events.
     */
    private long        mOrderId;
    /**
     * Kept so the dialog's ok and cancel actions can dismiss it.
     */
    private Dialog      mCancelDia;
    private Dialog      mTipDia;
    /**
     * Order from the latest detail response; it stays null until one arrives.
     */
    private CsOrder     mOrder;
    private int         screenWidth;

    /**
     * The format string and the distance in kilometres for the info window; filled from the order
     * or from the route listener, depending on status.
     */
    private String distanceStr    = null;
    private Double distanceDouble = null;
    /**
     * Set when a rider route search is sent, so that route results redraw the info window with the
     * new distance.
     */
    boolean needUpdateDis = false;

    /**
     * Sender comes from the order's coordinates, receiver from the first item's destination, and
     * rider from location responses.
     */
    private LatLng mSenderLoc;
    private LatLng mReceiverLoc;
    private LatLng mDeliverLoc; //骑手位置

    @Bind(R.id.ds_order_detail_map_mv)
    MapView mOrederMapView;
    private BaiduMap mBaiduMap;
    /**
     * Created once in reInitMapView together with mBaiduMap and released in onDestroy.
     */
    private RoutePlanSearch mSearch = null;
    /**
     * Last info window shown; setInfoView hides it before showing a new one.
     */
    private InfoWindow       mInfoWindow;
    /**
     * Latest detail response; it also supplies the address row and the tip fee options.
     */
    private CsGetOrderDetailResponse mCsOrderDetailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of mOrederMapView, because ButterKnife fills that field.
        ButterKnife.bind(this);
        closeSwipeBackLayout();
        screenWidth = ScreenUtil.getScreenWidth();
        mOrderId = this.getIntent().getLongExtra("orderId", 0);
        getOrderDetail();
        // The order id is turned into a string for the title's placeholder, so id 1024 shows as
        // "1024".
        setAppBar(String.format(getString(R.string.cap_order_detail_title_id), "" + mOrderId), getString(R.string.cap_support));
    }


    @Event(R.id.ll_app_bar_menu_1)
    private void doServicePhone(View v) {
        // Runs through the Event annotation when the app bar menu item, labelled with cap_support
        // in onCreate, is tapped.
        ChatUtils.getInstance().callServicePhone(this);
    }


    @Override
    protected void buildView() {
        super.buildView();
        setNoMoreMsg("none");
        // Sends row taps to onSelectionChanged.
        setSelectionListener(this);
        setNeedSetTouch(true);
    }

    @Override
    protected void buildData() {
        super.buildData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView needs pause, resume and destroy passed on from the activity lifecycle.
        mOrederMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOrederMapView.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            // Null when no detail response ever set up the map.
            mSearch.destroy();
        }
        MapView.setMapCustomEnable(false);
        // Stops any countdown ticks that reDrawMap registered under this hashCode.
        CountdownRegistry.getInstance().unregister(hashCode());
        mOrederMapView.onDestroy();
    }

    @Override
    public void onSelectionChanged(Entry selectItem, boolean fromClick) {
        // Taps are ignored while the base activity blocks events, and null items are ignored too.
        if (!isCanEvent() || selectItem == null) {
            return;
        }
        // Rows and dialog buttons all report an action string on their entry's intent; an empty
        // action does nothing.
        String action = selectItem.getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("com.ds.cancel.order.click".equals(action)) {//取消订单
                // Because this activity is the dialog's listener, its buttons come back here as
                // the normal-dialog cancel and ok actions.
                mCancelDia = DialogController.showNormalDialog(this, new WrapperObj().setData
                        (getString(R.string.cap_ds_make_sure_cancel_order)), R.layout.ds_dialog_normal, this);
            } else if ("com.ds.one.more.order.click".equals(action)) {//再来一单

                // mOrder is passed as it is, so it is still null if the detail has not arrived
                // yet.
                IntentHelper.gotoMakeOrder(this, mOrder);
            } else if ("com.ds.address.err.click".equals(action)) {//上报地址有误
                showNewDialogProgress();
                // The progress dialog stays up until onResponse or onError hides it.
                mWebApi.correctOrderLocation(mOrderId);
            } else if ("com.ds.show.pics.click".equals(action)) {
                // Photos come only from the first order item; nothing opens if the order, items or
                // URLs are missing or empty.
                if (mOrder != null) {
                    List<CsDaisongOrderItem> items = mOrder.getDaisongOrderItems();
                    if (items != null && items.size() > 0) {
                        CsDaisongOrderItem item = items.get(0);
                        if (item != null) {
                            List<String> picList = item.getPhotoUrls();
                            if (picList != null && picList.size() > 0) {
                                IntentHelper.gotoShowPic(this, new ArrayList<String>(picList), selectItem
                                        .getUserIndex());
                            }
                        }
                    }
                }
            } else if ("com.ds.look.pick.photo.click".equals(action)) {
                // The entry's getColorStr value is cast to String and used as the picture; any
                // other type throws here.
                IntentHelper.gotoShowPic(this, (String) selectItem.getColorStr());
            } else if ("com.ds.call.click".equals(action)) {
                // The same getColorStr string is used as the number to call.
                callPhoneInParent((String) selectItem.getColorStr());
            }
            /*下面几个action是取消订单的确定框，取消和确定*/
            else if ("com.normal.dia.cancle".equals(action)) {
                if (mCancelDia != null && mCancelDia.isShowing()) {
                    mCancelDia.dismiss();
                }
            } else if ("com.normal.dia.ok".equals(action)) {
                // Confirm closes the dialog first, then sends the cancellation with progress
                // shown.
                if (mCancelDia != null && mCancelDia.isShowing()) {
                    mCancelDia.dismiss();
                }
                showNewDialogProgress();
                mWebApi.cancelOrder(mOrderId);
            } else if ("com.ds.add.tip.fee.click".equals(action)) {//添加小费，弹出小费对话框
                if (mCsOrderDetailResponse != null) {
                    List<Double> tipFeeList = mCsOrderDetailResponse.getMerchantTipFees();
                    if (tipFeeList != null && tipFeeList.size() > 0) {
                        // The tip options come from the detail response; if there are none, no
                        // dialog opens.
                        mTipDia = DialogController.showNormalDialogFromBottom(this, new WrapperObj<>().setData
                                (tipFeeList), R.layout.dia_ds_order_select_tip_fee, this);
                        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window work with the
                        // soft keyboard.
                        mTipDia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            }
            /*下面几个action是小费没面板的关闭和确定*/
            else if ("com.ds.tip.dia.close".equals(action)) {
                if (mTipDia != null && mTipDia.isShowing()) {
                    mTipDia.dismiss();
                }
            } else if ("com.ds.tip.sure".equals(action)) {
                if (mTipDia != null && mTipDia.isShowing()) {
                    mTipDia.dismiss();
                }
                // Stays 0 if the entry is not a WrapperObj or its data is not a Double, since the
                // cast or unboxing failure is caught.
                double tipFee = 0.0d;
                try {
                    tipFee = (Double) ((WrapperObj) selectItem).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only positive fees are sent; 0.0, or a failed cast, sends no request.
                if (tipFee > 0.0) {
                    showNewDialogProgress();
                    mWebApi.addTipFee(mOrderId, tipFee);
                }
            }
        }
    }


    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        if (requestCode == 43) {// 订单详情
            // A null response skips the whole branch.
            mCsOrderDetailResponse = (CsGetOrderDetailResponse) response;
            if (mCsOrderDetailResponse != null) {
                mOrder = mCsOrderDetailResponse.getOrder();
                try {
                    // Map errors are caught so that the list rows below are still built.
                    reInitMapView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseAndShow();
            }
        } else if (requestCode == 45) {// 取消订单
            hideNewDialogProgress();
            mHelper.showToast(getString(R.string.cap_ds_order_cancel_success));
            // Re-fetching updates the rows and the map; the posted event tells other subscribers
            // that this order changed.
            getOrderDetail();
            EventBus.getDefault().post(new com.fennetor.deliver.entry.Event.DsOrderChangeEvent(mOrderId));
        } else if (requestCode == 46) {// 上报地址有误
            hideNewDialogProgress();
            mHelper.showToast(getString(R.string.cap_ds_order_correct_location_success));
            getOrderDetail();
        } else if (requestCode == 47) { //获取骑手位置
            CsGetLocationResponse response1 = null;
            try {
                // The cast sits inside try so that an unexpected type leaves response1 null and
                // the branch is skipped.
                response1 = (CsGetLocationResponse) response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response1 != null && response1.getLatitude() != null && response1.getLongitude() != null) {
                // Needs both coordinates; each new rider position redraws the whole map.
                mDeliverLoc = new LatLng(response1.getLatitude(), response1.getLongitude());
                try {
                    reDrawMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 55) { //添加小费
            hideNewDialogProgress();
            mHelper.showToast(getString(R.string.cap_ds_order_add_tip_fee_success));
            getOrderDetail();
        }
    }

    @Override
    public void onError(int requestCode, Object errorObj) {
        super.onError(requestCode, errorObj);
        // Any failed request clears the progress dialog.
        hideNewDialogProgress();
    }


    private void parseAndShow() {
        // A new list is made whenever an order is present, so each response replaces the rows
        // instead of adding to them; with no order, an existing list is passed on unchanged.
        if (mOrderDetailList == null || mOrder != null) {
            mOrderDetailList = new ArrayList<Entry>();
        }
        if (mOrder != null) {
            // Example: status -1 with a response gives top, address, spacer, info, spacer,
            // one-more, spacer, spacer, spacer, which is 9 rows.
            mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_top_empty));
            // 骑手信息
            if (4 == mOrder.getStatus().byteValue() || 5 == mOrder
                    .getStatus().byteValue() || 2 == mOrder
                    .getStatus().byteValue()) {
                // Rider row for status 4, 5 or 2; each block is followed by a spacer row.
                mOrderDetailList.add(parseData(mOrder, R.layout.item_ds_order_detail_deliver));
                mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
            }

            if (mCsOrderDetailResponse != null) {
                // The address row is built from the full response, not only the order.
                mOrderDetailList.add(parseData(mCsOrderDetailResponse, R.layout.item_ds_order_detail_address));
                mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
            }

            mOrderDetailList.add(parseData(mOrder, R.layout.item_ds_order_detail_info));
            mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));

            if (mOrder.getStatus().byteValue() == 0 || 3 == mOrder.getStatus().byteValue()) { //待接单或待支付,增加底部取消栏
                mOrderDetailList.add(parseData(mOrder, R.layout.item_ds_order_detail_cancel));
                mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
            }
            if (-1 == mOrder.getStatus().byteValue()) { //已取消增加再来一单
                mOrderDetailList.add(parseData(mOrder, R.layout.item_ds_order_detail_one_more));
                mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
            }
            // Two trailing spacer rows close the list.
            mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
            mOrderDetailList.add(new Entry().setMainResId(R.layout.item_ds_order_detail_empty_line_10));
        }
        // Hands the rows to the base list through its list overload of onResponse.
        onResponse(mOrderDetailList, false);
    }

    private void getOrderDetail() {
        mWebApi.getOrderDetail(mOrderId);
    }

    /**
     * Left empty: this screen has no paging, and rows come only from detail responses through
     * parseAndShow.
     */
    @Override
    protected void requestList(boolean refresh, int page) {

    }

    private void reInitMapView() {
        if (mOrder != null) {
            // The map and the search are created on the first response only; later calls reuse
            // them and the single listener.
            if (mBaiduMap == null) {
                mBaiduMap = mOrederMapView.getMap();
                mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                    @Override
                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                    }

                    @Override
                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                    }

                    @Override
                    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                    }

                    @Override
                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                        // Only results with no error and at least one route line are drawn, and
                        // the first line is used.
                        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            if (bikingRouteResult.getRouteLines().size() >= 1) {
                                BikingRouteLine route = bikingRouteResult.getRouteLines().get(0);
                                // Each result adds another overlay; reDrawMap clears the map
                                // before it sends new searches.
                                BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                                overlay.setData(bikingRouteResult.getRouteLines().get(0));
                                overlay.addToMap();
                                try {
                                    // If zoomToSpan fails, the failure is caught so the distance
                                    // is still updated.
                                    overlay.zoomToSpan();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Converts metres to kilometres, so 2350 becomes 2.35. Both the
                                // sender-to-receiver search and the rider search report here, so
                                // distanceDouble holds whichever result arrived last.
                                distanceDouble = route.getDistance() / 1000.0;
                                // The info window is redrawn only after a rider search has set the
                                // flag.
                                if (needUpdateDis) {
                                    setInfoView();
                                }
                            }
                        }
                    }
                });
            }
            // The sender is rebuilt on each call; the receiver changes only when the first item
            // has both destination coordinates, and otherwise keeps its earlier value.
            mSenderLoc = new LatLng(mOrder.getLatitude(), mOrder.getLongitude());
            if (mOrder.getDaisongOrderItems() != null && mOrder.getDaisongOrderItems().size() > 0 && mOrder
                    .getDaisongOrderItems().get(0).getDestLatitude() != null && mOrder.getDaisongOrderItems().get
                    (0).getDestLongitude() != null) {
                mReceiverLoc = new LatLng(mOrder.getDaisongOrderItems().get(0).getDestLatitude(), mOrder
                        .getDaisongOrderItems().get(0).getDestLongitude());
            }
            // Relies on mBaiduMap and mSearch being set above.
            reDrawMap();
        }
    }

    private void reDrawMap(){
        // Needs reInitMapView to have run, because it uses mBaiduMap, mSearch and mOrder, and
        // clearing removes the old markers, routes and overlays first.
        mBaiduMap.clear();
        if (mSenderLoc != null && mReceiverLoc != null) {
            // The sender-to-receiver route is requested for every status once both points are
            // known.
            mSearch.bikingSearch(new BikingRoutePlanOption().from(PlanNode.withLocation(mSenderLoc))
                    .to(PlanNode.withLocation(mReceiverLoc)));
        }
        if(mSenderLoc!=null) {
            setMapCenter(mSenderLoc.latitude, mSenderLoc.longitude);
        }

        // Rider tracking applies only to status 4 and 5.
        if (4 == mOrder.getStatus().byteValue() || 5 == mOrder
                .getStatus().byteValue()) {
            if (mDeliverLoc != null) {
                if (4 == mOrder.getStatus().byteValue()) {
                    if (mSenderLoc != null) {
                        // Status 4 routes rider to sender, status 5 routes rider to receiver; the
                        // flag makes the listener refresh the distance shown.
                        needUpdateDis = true;
                        mSearch.bikingSearch(new BikingRoutePlanOption().from(PlanNode.withLocation(mDeliverLoc))
                                .to(PlanNode.withLocation(mSenderLoc)));
                    }
                } else if (5 == mOrder.getStatus().byteValue()) {
                    if (mReceiverLoc != null) {
                        needUpdateDis = true;
                        mSearch.bikingSearch(new BikingRoutePlanOption().from(PlanNode.withLocation(mDeliverLoc))
                                .to(PlanNode.withLocation(mReceiverLoc)));
                    }
                }
            } else {
                // With no rider location yet, this registers for countdown ticks so handleMessage
                // polls; a later location response comes back here with mDeliverLoc set.
                CountdownRegistry.getInstance().register(hashCode(), this);
            }
        }
        // drawMarker skips null positions, so a location that is not known simply gets no marker.
        drawMarker(mSenderLoc, R.drawable.ds_map_send_icon);
        drawMarker(mReceiverLoc, R.drawable.ds_map_receive_icon);
        drawMarker(mDeliverLoc, R.drawable.ds_deliver_icon);

        // Runs last; it also moves the map centre to the point that belongs to the status.
        setInfoView();
    }


    private void setInfoView() {
        LatLng currLoc = null;
        String currStatus = null;
        // Upward offset of the window in dp: 47 for status 4 and 5, 30 for the rest, then turned
        // into negative pixels.
        int marginDp = 30;
        if (3 == mOrder.getStatus().byteValue()) {
            currLoc = mSenderLoc;
            currStatus = getString(R.string.cap_ds_waitpay);
            distanceStr = getString(R.string.cap_ds_distance_to_end);
            // Status 3, 0 and 2 take the order's deliver distance; 4 and 5 keep the route
            // listener's value; -1 clears both so that no distance line shows.
            distanceDouble = mOrder.getDeliverDistance();
        } else if (mOrder.getStatus().byteValue() == 0) {
            currLoc = mSenderLoc;
            currStatus = getString(R.string.cap_ds_wait_accept);
            distanceStr = getString(R.string.cap_ds_distance_to_end);
            distanceDouble = mOrder.getDeliverDistance();
        } else if (4 == mOrder.getStatus().byteValue()) {
            currLoc = mDeliverLoc;
            currStatus = getString(R.string.cap_ds_wait_pick);
            distanceStr = getString(R.string.cap_ds_distance_to_start);
            marginDp = 47;
        } else if (5 == mOrder.getStatus().byteValue()) {
            currLoc = mDeliverLoc;
            currStatus = getString(R.string.cap_ds_sending);
            distanceStr = getString(R.string.cap_ds_distance_to_end);
            marginDp = 47;
        } else if (2 == mOrder.getStatus().byteValue()) {
            currLoc = mReceiverLoc;
            currStatus = getString(R.string.cap_ds_finished);
            distanceStr = getString(R.string.cap_ds_distance_done);
            distanceDouble = mOrder.getDeliverDistance();
        } else if (-1 == mOrder.getStatus().byteValue()) {
            currLoc = mSenderLoc;
            currStatus = getString(R.string.cap_ds_has_cancelled);
            distanceStr = null;
            distanceDouble = null;
        }
        // Any other status leaves currLoc null, and no info window is shown.
        if (currLoc != null) {
            // This overrides the sender centring done in reDrawMap.
            setMapCenter(currLoc.latitude, currLoc.longitude);

            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
            }
            View infoView = LayoutInflater.from(this).inflate(R.layout.ds_order_detail_map_pop, null);
            TextView statusTv = (TextView) infoView.findViewById(R.id.ds_order_detial_map_status_tv);
            TextView disTv = (TextView) infoView.findViewById(R.id.ds_order_detial_map_distance_tv);

            // The distance line shows only when both the format and the value exist; 2.35 fills
            // the placeholder as "2.35".
            if (!TextUtils.isEmpty(distanceStr) && distanceDouble != null) {
                disTv.setText(String.format(distanceStr, "" + distanceDouble));
                disTv.setVisibility(View.VISIBLE);
            } else {
                disTv.setVisibility(View.GONE);
            }
            statusTv.setText(currStatus);
            // The inflated view is turned into a bitmap, and the negative offset raises the window
            // above its point.
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), currLoc, -DensityUtil.dp2px
                    (marginDp), null);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    private void drawMarker(LatLng latLng, int resId) {
        // Null positions are skipped.
        if (latLng != null) {
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromResource(resId);
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(icon);
            mBaiduMap.addOverlay(option);
        }
    }


    private void setMapCenter(double latitude, double longitude) {
        LatLng center = new LatLng(latitude, longitude);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(center);
        mBaiduMap.setMapStatus(status);
    }

    @Override
    public void updateTime() {
        // Posts message 111 so that polling runs in handleMessage instead of directly in the
        // countdown callback.
        sendEmptyMessage(111);
    }

    /**
     * Counts ticks since the activity was created and is never reset.
     */
    int timeCount = 0;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 111) {
            // poll the rider location every 30 ticks
            if (timeCount % 30 == 0) {
                // Polls only when the order has a rider id and status 4, 5 or 2. Because timeCount
                // starts at 0, the first tick polls at once, then ticks 30, 60 and so on.
                if (mOrder != null && mOrder.getDeliverId() != null && (4 == mOrder
                        .getStatus().byteValue() || 5 == mOrder.getStatus().byteValue() || 2 == mOrder
                        .getStatus().byteValue())) {
                    mWebApi.getLocation(mOrderId, mOrder.getDeliverId().intValue());
                }
            }
            // Goes up on every tick, whether or not a poll was sent.
            timeCount++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.fennetor.deliver.entry.Event.DsOrderChangeEvent event) {
        // Re-fetches only for events about this order.
        if (event != null && mOrderId == event.getOrderId()) {
            getOrderDetail();
        }
    }


    /**
     * Route overlay with transparent start and end markers, so only the icons from drawMarker
     * show, and an opaque red line.
     */
    class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
        }

        @Override
        public int getLineColor() {
            return Color.argb(255, 204, 53, 53);
        }
    }

}
