/*
 * Collects the product name, sender address, receiver address and delivery time for a delivery
 * order, and asks the server for a fee quote. setupData seeds the order from an optional intent
 * extra and builds the sender from the merchant cached in prefs. onEvent takes values returned by
 * child screens (0 product, 1 sender, 2 receiver), and the time picker sets the delivery time.
 * sendRequest runs one FetchFeeTask at start, and each later change fetches again once all four
 * fields are set. Each successful response fills the fee views and the picker periods, pay ways,
 * coupons and total that doNext hands to ShipForMeActivity.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.google.gson.Gson;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.UserAddress;
import com.welrotra.datatype.commerce.Coupon;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DateTimePickerDialog;
import unnamed.MerchantPrePurchaseHandler;
import unnamed.IntentLauncher;
import unnamed.Prefs;

public class ShipForMeStepOneActivity extends ParentActivity {
    @ViewInject(R.id.deliverFeeRate)
    public TextView deliverFeeRateView;
    @ViewInject(R.id.deliverPrice)
    public TextView deliverPriceView;
    @ViewInject(R.id.deliverDistance)
    public TextView deliverDistanceView;
    @ViewInject(R.id.deliverFeeRateNote)
    public TextView deliverFeeRateNoteView;
    @ViewInject(R.id.sendTime)
    public TextView sendTimeView;
    @ViewInject(R.id.productName)
    public TextView productNameView;
    @ViewInject(R.id.sendAddress)
    public TextView sendAddressView;
    /**
     * Sender address from the cached merchant or event 1; its text also becomes the order's
     * customer address.
     */
    UserAddress senderUserAddress;
    @ViewInject(R.id.receiveAddress)
    public TextView receiveAddressView;
    UserAddress receiverUserAddress;
    /**
     * Date labels for the time picker, replaced from DATE_PERIODS on every successful fee
     * response; null until one arrives.
     */
    String[] datePeriods;
    /**
     * One row of time slots per TIME_PERIODS string, split on commas, so "09:00,10:00" gives two
     * entries and "" an empty row; filled only by the first successful response.
     */
    String[][] timePeriods;
    /**
     * Pay ways from the latest successful response, forwarded unchanged by doNext.
     */
    byte[] payWays;

    Order order = new Order();
    /**
     * The single line item; for a new order FetchFeeTask wraps it as the order's only item, so
     * onEvent, which reads item 0 from the order, edits this same object after a fetch.
     */
    DaisongOrderItem orderItem = new DaisongOrderItem();
    Double deliverDistance = null;
    String note = null;
    double deliverFee = 0;
    int selectedIndex = 0;
    /**
     * Total from MONEY in the latest successful response, forwarded by doNext.
     */
    double totalMoney = 0.0;
    ArrayList<Coupon> coupons;
    Double unusedFee = null;
    Double unusedAmount = null;
    int unusedCount = 0;
    /**
     * True until the first successful response; it limits time-slot parsing to that response and
     * keeps the delivery area hidden for it.
     */
    boolean firstLoad = true;
    Double premium = null;
    String deliverFeeRateNote = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ship_for_me_step_one);
    }

    @Override
    protected void setupView() {
        setTitleBarWithIcon("代送", R.drawable.ic_qa, true);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here opens the delivery FAQ page in a web view.
        IntentLauncher.openWebView(this, "http://h5.merchant.example:8080/h5app/appdoc/daisongFAQ.html", "", false);
    }

    private void showOrder(Order dsOrder) {
        // A passed-in order has its delivery time cleared, so the user must pick a time before the
        // fee check or doNext can pass.
        dsOrder.setDeliverTime("");
        this.order = dsOrder;
        // The cast assumes the order holds at least one item, and its first item is a
        // DaisongOrderItem.
        orderItem = (DaisongOrderItem) dsOrder.getDaisongOrderItems().get(0);
        receiveAddressView.setText(orderItem.getDestAddress());
        sendAddressView.setText(dsOrder.getCustomerAddress());
        productNameView.setText(orderItem.getProductName());
    }

    @Override
    protected void setupData() {
        Order dsOrder = (Order) getIntent().getSerializableExtra("ORDER");
        if (dsOrder != null) {
            showOrder(dsOrder);
        }
        // The merchant JSON is read from prefs. A sender is built only when the merchant has an
        // address and a non-null, non-zero latitude; otherwise the sender stays unset.
        String merchantString = Prefs.getString("KEY_MERCHANT");
        if (!TextUtils.isEmpty(merchantString)) {
            Gson gson = new Gson();
            Merchant merchant = gson.fromJson(merchantString, Merchant.class);
            if (merchant == null || TextUtils.isEmpty(merchant.getAddress()) || merchant.getLatitude() == null
                    || merchant.getLatitude() == 0) {

            } else {
                UserAddress userAddress = new UserAddress();
                userAddress.setCommunityName(merchant.getAddress());
                // An empty street becomes "" so the joined address text never contains "null".
                if (!TextUtils.isEmpty(merchant.getDetailAddress())) {
                    userAddress.setStreet(merchant.getDetailAddress());
                } else {
                    userAddress.setStreet("");
                }
                userAddress.setDoorNumber("");
                userAddress.setLatitude(merchant.getLatitude());
                userAddress.setLongitude(merchant.getLongitude());
                userAddress.setContactName(merchant.getName());
                userAddress.setContactPhone(merchant.getPhoneNumber());
                // The address was just created, so this null check always passes. The name and
                // phone are copied only when non-empty, which keeps any values set by a passed-in
                // order.
                senderUserAddress = userAddress;
                if (senderUserAddress != null) {
                    if (!TextUtils.isEmpty(senderUserAddress.getContactName()))
                        order.setCustomerName(senderUserAddress.getContactName());
                    if (!TextUtils.isEmpty(senderUserAddress.getContactPhone()))
                        order.setCustomerPhone(senderUserAddress.getContactPhone());
                    // Parts are joined with single spaces, so community "A", street "B" and an
                    // empty door give "A B " with a trailing space.
                    sendAddressView.setText(senderUserAddress.getCommunityName() + " "
                            + senderUserAddress.getStreet() + " " + senderUserAddress.getDoorNumber());
                    order.setLatitude(senderUserAddress.getLatitude());
                    order.setLongitude(senderUserAddress.getLongitude());
                    order.setCustomerAddress(senderUserAddress.getCommunityName() + " "
                            + senderUserAddress.getStreet() + " " + senderUserAddress.getDoorNumber());
                }
            }
        }
    }

    @Override
    protected void sendRequest() {
        // This first fetch runs even with an incomplete order, which loads the picker periods, pay
        // ways and coupons before the user picks anything.
        new FetchFeeTask().execute();
    }

    @OnClick(R.id.receiveAddressArea)
    public void doSelectReceiveAddress(View view) {
        // The string "2" matches the receiver event id handled in onEvent.
        toaster.startActivityWithString(ShipForMeAddressActivity.class, "2", false);
    }

    @Override
    public void onEvent(int eventId, Object param) {
        logger.e("eventId-->" + eventId + param.toString());
        // The item is read through the order's item list, so that list must already hold an item
        // when any event arrives.
        DaisongOrderItem item = order.getDaisongOrderItems().get(0);
        if (eventId == 0) {
            // Event 0 carries a map with "productName" and "imageList". The name is stored via the
            // view's text, so a null name is stored as "".
            Map map = (Map) param;
            productNameView.setText((String) map.get("productName"));
            item.setProductName(productNameView.getText().toString());
            item.setPhotoUrls((ArrayList<String>) map.get("imageList"));
        }
        if (1 == eventId) {
            // Event 1 is the sender. A null address changes nothing here, but the fee check below
            // still runs.
            senderUserAddress = (UserAddress) param;
            if (senderUserAddress != null) {
                if (!TextUtils.isEmpty(senderUserAddress.getContactName()))
                    order.setCustomerName(senderUserAddress.getContactName());
                if (!TextUtils.isEmpty(senderUserAddress.getContactPhone()))
                    order.setCustomerPhone(senderUserAddress.getContactPhone());
                // An empty door number becomes "" so the label and stored address never read
                // "null".
                if (TextUtils.isEmpty(senderUserAddress.getDoorNumber()))
                    senderUserAddress.setDoorNumber("");
                sendAddressView.setText(senderUserAddress.getCommunityName() + " "
                        + senderUserAddress.getStreet() + " " + senderUserAddress.getDoorNumber());
                order.setLatitude(senderUserAddress.getLatitude());
                order.setLongitude(senderUserAddress.getLongitude());
                order.setCustomerAddress(senderUserAddress.getCommunityName() + " "
                        + senderUserAddress.getStreet() + " " + senderUserAddress.getDoorNumber());
            }
        }
        if (2 == eventId) {
            // Event 2 is the receiver. Its contact name and phone overwrite the item's values only
            // when non-empty.
            receiverUserAddress = (UserAddress) param;
            if (!TextUtils.isEmpty(receiverUserAddress.getContactName())) {
                order.getDaisongOrderItems().get(0).setDestName(receiverUserAddress.getContactName());
            }
            if (!TextUtils.isEmpty(receiverUserAddress.getContactPhone())) {
                order.getDaisongOrderItems().get(0).setDestPhone(receiverUserAddress.getContactPhone());
            }
            if (TextUtils.isEmpty(receiverUserAddress.getDoorNumber()))
                receiverUserAddress.setDoorNumber("");
            if (TextUtils.isEmpty(receiverUserAddress.getCommunityName()))
                receiverUserAddress.setCommunityName("");
            receiveAddressView.setText(receiverUserAddress.getCommunityName() + " "
                    + receiverUserAddress.getStreet() + " " + receiverUserAddress.getDoorNumber());
            item.setDestLatitude(receiverUserAddress.getLatitude());
            item.setDestLongitude(receiverUserAddress.getLongitude());
            item.setDestCity(receiverUserAddress.getCity());
            item.setDestAddress(receiverUserAddress.getCommunityName() + " "
                    + receiverUserAddress.getStreet() + " " + receiverUserAddress.getDoorNumber());
        }
        // Runs after every event id, including ids none of the branches handle.
        fetchFeeIfReady();
    }

    @OnClick(R.id.sendAddress)
    public void doSelectSendAddress(View view) {
        toaster.startActivityWithString(ShipForMeAddressActivity.class, "1", false);
    }

    @OnClick(R.id.deliverTimeArea)
    public void doPickTime(View view) {
        // The picker is fed the periods from the fee responses, so they are null if no fetch has
        // succeeded yet.
        new DateTimePickerDialog(mContext, datePeriods, timePeriods, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The picked value's string form becomes both the stored delivery time and the
                // label, and then the fee check runs.
                order.setDeliverTime(msg.obj.toString());
                sendTimeView.setText(msg.obj.toString());
                fetchFeeIfReady();
            }
        }).show();
    }

    @OnClick(R.id.productName)
    public void doProductName(View v) {
        toaster.startActivityWithSerializable(ShipForMeInputProductNameActivity.class, order, false);
    }

    private void fetchFeeIfReady() {
        // This needs the same four fields that doNext checks, so a fetch starts only once the user
        // could proceed.
        if (!TextUtils.isEmpty(orderItem.getProductName())
                && !TextUtils.isEmpty(order.getCustomerAddress()) && !TextUtils.isEmpty(orderItem.getDestAddress())
                && !TextUtils.isEmpty(order.getDeliverTime())) {
            new FetchFeeTask().execute();
        }
    }

    @OnClick(R.id.btnNext)
    public void doNext(View view) {
        // Checks run in a fixed order, and only the first missing field is reported, e.g. no
        // product name hides a missing address.
        if (TextUtils.isEmpty(orderItem.getProductName())) {
            toaster.showToast("请输入物品名称");
        } else if (TextUtils.isEmpty(order.getCustomerAddress())) {
            toaster.showToast("请输入发货地址");
        } else if (TextUtils.isEmpty(orderItem.getDestAddress())) {
            toaster.showToast("请输入收货地址");
        } else if (TextUtils.isEmpty(order.getDeliverTime())) {
            toaster.showToast("请选择送达时间");
        } else {
            HashMap<String, Object> additonalParams = new HashMap<>();
            // Both values come from the last successful fee response. Without one, payWays is null
            // and money is 0.0.
            additonalParams.put("payWays", payWays);
            additonalParams.put("money", totalMoney);
            toaster.startActivityWithThreeSerializables(ShipForMeActivity.class, order, coupons, additonalParams, false);
        }
    }

    class FetchFeeTask extends AsyncTask<Void, Integer, Map<String, Object>> {

        public FetchFeeTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            showCancelableLoading(mContext.getString(com.lib.ui.R.string.loading), false);
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... paras) {
            Map<String, Object> parameters = new HashMap<>();
            // 构造计算配送费用的信息
            if (order.getId() == null) {
                order.setType((byte) 2); // 代送
                order.setStatus((byte) 0);
                order.setDestPayway((byte) 2);
                ArrayList<DaisongOrderItem> list = new ArrayList<>();
                orderItem.setPrice(0.0);
                list.add(orderItem);
                order.setDaisongOrderItems(list);
            }
            parameters.put("COMMERCE_ORDER", order);
            Long merchantId = Prefs.getLong("MERCHANT_ID");
            parameters.put("MERCHANT_ID", merchantId);
            // Runs off the UI thread; the returned map is read in onPostExecute on the UI thread.
            return MerchantPrePurchaseHandler.getInstance().sendRequest(parameters);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            applyFeeResult(result);
        }

        protected void applyFeeResult(Map<String, Object> result) {
            dismissLoadingDialog();
            // STATUS is unboxed to int; 0 means success and any other value takes the error
            // branch.
            int status = (int) result.get("STATUS");
            if (status == 0) {
                premium = (Double) result.get("PARA_PREMIUM");
                deliverFeeRateNote = (String) result.get("DELIVER_FEE_RATE_NOTE");
                // A null premium hides the whole rate area instead of showing a stale value.
                if (premium != null) {
                    deliverFeeRateView.setText(premium + "");
                    deliverFeeRateNoteView.setText(deliverFeeRateNote);
                    findViewById(R.id.deliverFeeRateArea).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.deliverFeeRateArea).setVisibility(View.GONE);
                }
                // DELIVER_MONEY is cast to a primitive double, so a successful response must
                // contain it.
                deliverFee = (double) result.get("DELIVER_MONEY");
                deliverPriceView.setText(deliverFee + "");
                order.setDeliverFee(deliverFee);
                deliverDistance = (Double) result.get("DELIVER_DISTANCE");
                order.setDeliverDistance(deliverDistance);
                if (deliverDistance != null) {
                    // "#.##" keeps at most two decimals, so 3.456 shows as "3.46" and 2.0 as "2".
                    // A null distance shows "未知" (unknown).
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    deliverDistanceView.setText(decimalFormat.format(deliverDistance) + "");
                } else {
                    deliverDistanceView.setText("未知");
                }

                ShipForMeStepOneActivity.this.payWays = (byte[]) result.get("PAY_WAYS");
                ShipForMeStepOneActivity.this.datePeriods = (String[]) result.get("DATE_PERIODS");
                String[] timePeriodStrings = (String[]) result.get("TIME_PERIODS");
                // Only the first successful response builds the slot table, so later fetches leave
                // the user's choices stable.
                if (timePeriodStrings != null && firstLoad) {
                    timePeriods = new String[timePeriodStrings.length][];
                    for (int i = 0; i < timePeriodStrings.length; i++) {
                        String timeString = timePeriodStrings[i];
                        if (timeString.length() == 0) {
                            timePeriods[i] = new String[0];
                        } else {
                            timePeriods[i] = timeString.split(",");
                        }
                    }
                }
                ShipForMeStepOneActivity.this.coupons = (ArrayList<Coupon>) result.get("COUPONS");
                ShipForMeStepOneActivity.this.totalMoney = (Double) result.get("MONEY");
                // The delivery area is shown only from the second successful response on, i.e.
                // after a fetch the user's input triggered; the initial load leaves it as the
                // layout sets it.
                if (!firstLoad) {
                    findViewById(R.id.deliverArea).setVisibility(View.VISIBLE);
                }
                firstLoad = false;
            } else {
                // A failure with a message shows a non-cancelable dialog whose button closes this
                // screen. A failure without a message only dismisses the loading dialog.
                String msg = (String) result.get("ERROR_MESSAGE");
                if(msg != null){
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage(msg)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShipForMeStepOneActivity.this.finish();
                                }
                            })
                            .setCancelable(false).show();
                }
            }
        }
    }
}
