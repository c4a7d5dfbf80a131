/*
 * Builds the form for a normal delivery order on top of DsMakeOrderCommonFragment. It keeps one
 * receive address, which the user picks from a bottom dialog of recent addresses or from
 * DsInputReceiveAddressActivity, and writes it into a single CsDaisongOrderItem when the order is
 * created. Address lists arrive asynchronously through onResponse, told apart by request id. Flags
 * remember whether a dialog should open once a list lands and whether the open dialog is choosing
 * the send or the receive address. Dialog actions return through onSelectionChanged and
 * input-activity results through an EventBus event, and every receive-address change passes
 * through reInitReceiveAddress.
 */
package com.fennetor.deliver.ui.fragment.makeorder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.deliver.ui.activity.DsInputReceiveAddressActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsGetUserAddressResponse;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsOneMoreOrder;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsUserAddress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SessionStore;

/**
 * 新建普通订单
 */
@ContentView(R.layout.fragment_make_normal_order)
public class DsMakeNormalOrderFragment extends DsMakeOrderCommonFragment {
    @ViewInject(R.id.ds_make_order_receiver_address_tv)
    TextView mReceiverAddressTv;
    @ViewInject(R.id.ds_make_order_receiver_address_default_tv)
    TextView mReceiverDefaultTv;
    @ViewInject(R.id.ds_make_order_receiver_phone_tv)
    TextView mReceiverPhoneTv;

    @ViewInject(R.id.ds_make_order_receiver_address_ll)
    LinearLayout mReceiverAddressLl;

    @ViewInject(R.id.ds_make_order_receiver_ll)
    LinearLayout mCommonReceiveLl;
    @ViewInject(R.id.ds_make_order_common_send_address_select_tv)
    TextView mCommonSendTv;
    @ViewInject(R.id.ds_make_order_common_send_address_arrow_view)
    View mSendArrowView;

    /**
     * The single receive address read by the view, createOrder, checkOrder and hasInputBasicInfo;
     * null until one is picked, returned by the input activity or rebuilt from a repeat order.
     */
    private CsUserAddress mReceiveAddress;

    /**
     * Shared by the receive and send pickers, so whichever opened last is the one the dialog
     * actions dismiss.
     */
    private Dialog mSelectCommonAddressDia;

    /**
     * Stays null until the first reply under request id 39 is handled, so null means not loaded
     * yet rather than empty.
     */
    private List<CsUserAddress> mReceiveAddressList;

    /**
     * Created on the first reply under id 42 and appended to on each later one; buildView only
     * requests it when SessionStore has a merchant.
     */
    private List<CsUserAddress> mSendAddressList;

    private CsOneMoreOrder mOneMoreOrder;

    /**
     * isFromClick asks the next list reply to open the picker, isSendAddressClick routes a picked
     * address to the sender instead of the receiver, and isFromCreate lets the repeat-order
     * receiver be applied once.
     */
    private boolean isFromClick = false;
    private boolean isSendAddressClick = false;
    private boolean isFromCreate = true;

    @Event({R.id.ds_make_order_common_address_select_ll})
    private void selectCommonAddress(View v) {
        // With no list loaded yet, the click only sets isFromClick and refetches; onResponse opens
        // the dialog when the reply arrives.
        if (mReceiveAddressList != null) {
            isSendAddressClick = false;
            mSelectCommonAddressDia = DialogController.showNormalDialogFromBottomMatchHeight(getActivity(), new WrapperObj<List<CsUserAddress>>().setData(mReceiveAddressList), R.layout.dia_ds_order_common_address, this);
        } else {
            isFromClick = true;
            getCommonAddress();
        }
    }

    @Event({R.id.ds_make_order_common_send_address_select_ll})
    private void selectSendAddresses(View v) {
        // Unlike the receive picker, nothing happens until the send list exists, and no fetch is
        // triggered from here.
        if (mSendAddressList != null) {
            mSelectCommonAddressDia = DialogController.showNormalDialogFromBottomMatchHeight(getActivity(), new WrapperObj<List<CsUserAddress>>().setData(mSendAddressList), R.layout.dia_ds_order_common_address, this);
            isSendAddressClick = true;
        }
    }

    @Event({R.id.ds_make_order_receiver_address_ll})
    private void receiveAddressClick(View v) {
        // Both extras are JSON strings, empty when there is nothing to pass; the sender is reduced
        // to its coordinates as a LatLng.
        String addressStr = mReceiveAddress == null ? "" : new Gson().toJson(mReceiveAddress);
        String senderAddressStr = "";
        if (mSenderAddress != null) {
            LatLng ll = new LatLng(mSenderAddress.getLatitude(), mSenderAddress.getLongitude());
            senderAddressStr = new Gson().toJson(ll);
        }


        mHelper.startActivityWithParams(DsInputReceiveAddressActivity.class, addressStr, senderAddressStr);
    }

    protected void getCommonAddress() {
        mWebApi.getUserAddresses();
    }

    protected void getCommonSendAddresses() {
        mWebApi.getUserAddressList(0);
    }

    @Override
    protected void buildView() {
        super.buildView();
        mCommonReceiveLl.setVisibility(View.VISIBLE);
        // With a merchant in SessionStore the send-address picker text replaces the arrow and its
        // list is fetched right away; otherwise the arrow stays.
        if (SessionStore.getMerchant() != null) {
            mSendArrowView.setVisibility(View.GONE);
            mCommonSendTv.setVisibility(View.VISIBLE);
            this.getCommonSendAddresses();
        } else {
            mSendArrowView.setVisibility(View.VISIBLE);
            mCommonSendTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void buildData() {
        super.buildData();
        // Loads recent receive addresses up front so the picker can open without waiting and a
        // repeat order can be prefilled.
        getCommonAddress();
    }

    @Override
    public void onResponse(int reqId, Object rsp) {
        super.onResponse(reqId, rsp);
        if (reqId == 39) {
            //获取最近收货地址
            CsGetUserAddressResponse response = null;
            // A reply of another type fails the cast, is logged, and leaves response null so the
            // branch does nothing.
            try {
                response = (CsGetUserAddressResponse) rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                mReceiveAddressList = response.getAddresses();
                // Clearing isFromClick first means only the click that started this fetch opens
                // the dialog.
                if (isFromClick) {
                    isFromClick = false;
                    if (mReceiveAddressList != null) {
                        isSendAddressClick = false;
                        mSelectCommonAddressDia = DialogController.showNormalDialogFromBottomMatchHeight(getActivity(), new WrapperObj<List<CsUserAddress>>().setData(mReceiveAddressList), R.layout.dia_ds_order_common_address, this);
                    }
                }
                // The repeat-order receiver is built from the order's name, phone, address and
                // destination coordinates on the first list reply after setOneMoreOrder; door
                // number and city stay unset.
                if (mOneMoreOrder != null && isFromCreate) {//再来一单使用
                    isFromCreate = false;
                    CsUserAddress csUserAddress = new CsUserAddress();
                    csUserAddress.setContactName(mOneMoreOrder.getName());
                    csUserAddress.setContactPhone(mOneMoreOrder.getPhone());
                    csUserAddress.setStreet(mOneMoreOrder.getAddress());
                    csUserAddress.setLatitude(mOneMoreOrder.getDestLatitude());
                    csUserAddress.setLongitude(mOneMoreOrder.getDestLongitude());
                    reInitReceiveAddress(csUserAddress);
                }
            }
        } else if (reqId == 42) {
            //获取最近发货地址(商家用)
            if (mSendAddressList == null) {
                mSendAddressList = new ArrayList<>();
            }
            CsGetUserAddressResponse response = null;
            try {
                response = (CsGetUserAddressResponse) rsp;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                final List<CsUserAddress> sendresponse = response.getAddresses();
                if (sendresponse != null) {
                    // Replies are appended rather than replacing the list; a reply with a null
                    // address list leaves it as it was.
                    mSendAddressList.addAll(sendresponse);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean invalid) {
        super.onSelectionChanged(entry, invalid);
        if (entry != null) {
            final String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.common.address.dia.close".equals(action)) {
                    if (mSelectCommonAddressDia != null && mSelectCommonAddressDia.isShowing()) {
                        mSelectCommonAddressDia.dismiss();
                        // Closing a showing dialog resets the send flag, so the next pick defaults
                        // to the receive address.
                        if (isSendAddressClick) {
                            isSendAddressClick = false;
                        }
                    }
                } else if ("com.ds.common.address.dia.select.address".equals(action)) {
                    if (mSelectCommonAddressDia != null && mSelectCommonAddressDia.isShowing()) {
                        mSelectCommonAddressDia.dismiss();
                    }
                    // Only WrapperObj entries carry the chosen address. A send pick updates the
                    // parent's mSenderAddress and calls prePurchase; a receive pick goes through
                    // reInitReceiveAddress, which also calls prePurchase.
                    if (entry instanceof WrapperObj) {
                        final CsUserAddress selectAddress = (CsUserAddress) ((WrapperObj) entry).getData();
                        if (selectAddress != null) {
                            if (isSendAddressClick) {//发货地址
                                mSenderAddress = selectAddress;
                                reInitSenderAddress();
                                isSendAddressClick = false;
                                prePurchase();
                            } else {//收货地址
                                reInitReceiveAddress(selectAddress);
                            }
                        }
                    }
                } else if ("com.ds.common.address.dia.goto.search".equals(action)) {
                    if (mSelectCommonAddressDia != null && mSelectCommonAddressDia.isShowing()) {
                        mSelectCommonAddressDia.dismiss();
                    }
                    if (isSendAddressClick) {
                        isSendAddressClick = false;
                    }
                    // Unlike receiveAddressClick, the sender coordinates here come from the
                    // session merchant rather than mSenderAddress, and a third extra asks the
                    // activity to open in search mode.
                    String addressStr = mReceiveAddress == null ? "" : new Gson().toJson(mReceiveAddress);

                    String senderAddressStr = "";
                    CsMerchant merchant = SessionStore.getMerchant();
                    if (merchant != null) {
                        LatLng ll = new LatLng(merchant.getLatitude(), merchant.getLongitude());
                        senderAddressStr = new Gson().toJson(ll);
                    }

                    mHelper.startActivityWithThreeParams(DsInputReceiveAddressActivity.class, addressStr, senderAddressStr, "gotoSearch");
                }
            }
        }
    }

    /**
     * Every receive-address change goes through here, so the shown address and the prePurchase
     * result follow the same address.
     */
    private void reInitReceiveAddress(CsUserAddress address) {
        mReceiveAddress = address;
        setReceiveAddress();
        prePurchase();
    }

    private void setReceiveAddress() {
        if (mReceiveAddress != null) {
            mReceiverDefaultTv.setVisibility(View.GONE);
            mReceiverAddressLl.setVisibility(View.VISIBLE);

            // Example: with name "A" and phone "5" the line reads "A 5"; with an empty name it
            // reads "5".
            if (TextUtils.isEmpty(mReceiveAddress.getContactName())) {
                mReceiverPhoneTv.setText(mReceiveAddress.getContactPhone());
            } else {
                mReceiverPhoneTv.setText(mReceiveAddress.getContactName() + " " + mReceiveAddress.getContactPhone());
            }
            // The door number, when present, follows the street after one space; createOrder
            // builds the destination address the same way.
            if (TextUtils.isEmpty(mReceiveAddress.getDoorNumber())) {
                mReceiverAddressTv.setText(mReceiveAddress.getStreet());
            } else {
                mReceiverAddressTv.setText(mReceiveAddress.getStreet() + " " + mReceiveAddress.getDoorNumber());
            }
        }
    }

    @Override
    protected CsOrder createOrder() {
        // Without a receive address the order gets no items at all; the deliver time is still set,
        // and checkOrder then rejects the order for the missing receiver.
        CsOrder order = super.createOrder();
        CsDaisongOrderItem item = new CsDaisongOrderItem();
        List<CsDaisongOrderItem> items = new ArrayList<>();

        //order配送地址相关
        if (mReceiveAddress != null) {
            item.setDestLatitude(mReceiveAddress.getLatitude());
            item .setDestLongitude(mReceiveAddress.getLongitude());
            if (!TextUtils.isEmpty(mReceiveAddress.getDoorNumber())) {
                item.setDestAddress(mReceiveAddress.getStreet() + " " + mReceiveAddress.getDoorNumber());
            } else {
                item.setDestAddress(mReceiveAddress.getStreet());
            }
            item.setDestName(mReceiveAddress.getContactName());
            item.setDestPhone(mReceiveAddress.getContactPhone());
            item.setDestCity(mReceiveAddress.getCity());
            //商品信息，重量
            item.setProductName(goodsKindsStr);
            item.setProductWeight((double) goodsWeight);
            items.add(item);
            order.setDaisongOrderItems(items);
        }

        //送达时间
        order.setDeliverTime(mPickTimeStr);
        return order;
    }

    @Override
    protected void addCommonAddress() {
        super.addCommonAddress();
        if (mReceiveAddress != null) {
            // Saves the current receive address as a user address after whatever the parent saves;
            // nothing extra is sent when it is null.
            mWebApi.addUserAddress(mReceiveAddress);
        }
    }

    /**
     * Runs on the main thread because it updates views; an event without an address is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAddressChangeEvent(com.fennetor.deliver.entry.Event.DsSelectReceiverAddressEvent event) {
        CsUserAddress address = event.getCsUserAddress();
        if (address != null) {
            reInitReceiveAddress(address);
        }
    }

    @Override
    protected boolean checkOrder(CsOrder order) {
        if (super.checkOrder(order)) {
            // The receiver check runs before the time check, so with both missing only the
            // receiver toast shows; the door number is not required.
            if (mReceiveAddress == null
                    || TextUtils.isEmpty(mReceiveAddress.getContactName())
                    || TextUtils.isEmpty(mReceiveAddress.getContactPhone())
                    || TextUtils.isEmpty(mReceiveAddress.getStreet())) {
                mHelper.showToast(getString(R.string.err_receiver_null));
                return false;
            } else if (TextUtils.isEmpty(order.getDeliverTime())) {
                mHelper.showToast(getString(R.string.err_pick_time_null));
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasInputBasicInfo() {
        // Tests the same three receiver fields as checkOrder, but shows no toast and ignores the
        // deliver time.
        return super.hasInputBasicInfo() && mReceiveAddress != null
                && !TextUtils.isEmpty(mReceiveAddress.getContactName())
                && !TextUtils.isEmpty(mReceiveAddress.getContactPhone())
                && !TextUtils.isEmpty(mReceiveAddress.getStreet());
    }

    /**
     * The prefill happens on the next reply under id 39 handled while isFromCreate is still true;
     * buildData requests such a reply.
     */
    public void setOneMoreOrder(CsOneMoreOrder oneMoreOrder) {
        mOneMoreOrder = oneMoreOrder;
    }
}
