/*
 * Top section of an order detail: delivery tag, displayed order id, distance, sender phone and
 * address, receiver contact and address, up to two photos, time taken and an add-tip button.
 * bindData first hides every optional piece, then shows each one only when the data supplies it,
 * so a rebind never leaves stale photos or buttons visible. Taps on either photo area or the tip
 * button reach one onClick, which dispatches by view id and sends Entry events, tagged by Intent
 * action, to the inherited listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsGetOrderDetailResponse;
import com.fennetor.protocol.CsOrder;

import java.util.List;

public class ItemDsOrderDetailAddressView extends ItemLinearLayout<WrapperObj<CsGetOrderDetailResponse>> implements View.OnClickListener {

    private TextView tagView;
    private TextView tagDescView;
    private TextView distanceView;
    private TextView sendPhoneView;
    private TextView sendAddressView;
    private TextView receivePhoneView;
    private TextView receiveAddressView;
    private View spendTimeIconView;
    private TextView spendTimeView;
    private TextView addTipFeeView;

    private SimpleDraweeView pic1View;
    private SimpleDraweeView pic2View;
    private RelativeLayout pic1Layout;
    private RelativeLayout pic2Layout;

    private CsOrder order;

    public ItemDsOrderDetailAddressView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }




    @Override
    protected void initViews() {
        tagView = findChildView(R.id.item_ds_order_detail_tag_tv);
        tagDescView = findChildView(R.id.item_ds_order_detail_tag_des_tv);
        distanceView = findChildView(R.id.item_ds_order_detail_distance_tv);
        sendPhoneView = findChildView(R.id.item_ds_order_detail_send_phone_tv);
        sendAddressView = findChildView(R.id.item_ds_order_detail_send_address_tv);
        receivePhoneView = findChildView(R.id.item_ds_order_detail_receive_phone_tv);
        receiveAddressView = findChildView(R.id.item_ds_order_detail_receive_address_tv);
        spendTimeView = findChildView(R.id.item_ds_order_detail_spend_time_tv);
        spendTimeIconView = findChildView(R.id.item_ds_order_detail_spend_time_icon_vw);
        addTipFeeView = findChildView(R.id.item_ds_order_detail_add_tip_fee_tv);

        pic1View = findChildView(R.id.item_ds_order_detail_pic1_sdv);
        pic2View = findChildView(R.id.item_ds_order_detail_pic2_sdv);
        pic1Layout = findChildView(R.id.item_ds_order_detail_pic1_rl);
        pic2Layout = findChildView(R.id.item_ds_order_detail_pic2_rl);
        pic1Layout.setOnClickListener(this);
        pic2Layout.setOnClickListener(this);
        addTipFeeView.setOnClickListener(this);
    }

    @Override
    public void bindData(WrapperObj<CsGetOrderDetailResponse> entry) {
        // These are reset before any early return, so a null wrapper, response or order leaves
        // them hidden instead of showing values from the previous bind. Tag, order id, distance
        // and receiver phone are not reset here; each is switched in its own branch below.
        pic1Layout.setVisibility(GONE);
        pic2Layout.setVisibility(GONE);
        spendTimeIconView.setVisibility(GONE);
        spendTimeView.setVisibility(GONE);
        addTipFeeView.setVisibility(GONE);

        if (entry == null) {
            return;
        }

        CsGetOrderDetailResponse response = entry.getData();
        if (response == null) {
            return;
        }
        order = response.getOrder();
        if (order == null) {
            return;
        }
        if (!TextUtils.isEmpty(order.getDeliveryTag())) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(order.getDeliveryTag());
        } else {
            tagView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(order.getDisplayOrderId())) {
            tagDescView.setVisibility(VISIBLE);
            tagDescView.setText(order.getDisplayOrderId());
        } else {
            tagDescView.setVisibility(GONE);
        }
        // A missing distance uses INVISIBLE rather than GONE, so the view keeps its space in the
        // layout.
        if (order.getDeliverDistance() != null) {
            distanceView.setVisibility(VISIBLE);
            // The distance is concatenated into a string before formatting, so the resource
            // placeholder receives text.
            distanceView.setText(String.format(getContext().getString(R.string.cap_order_distance), "" + order.getDeliverDistance()));
        } else {
            distanceView.setVisibility(INVISIBLE);
        }
        // Sender fields come from the order's customer fields; an Android TextView shows null text
        // as empty.
        sendPhoneView.setText(order.getCustomerPhone());
        sendAddressView.setText(order.getCustomerAddress());
        List<CsDaisongOrderItem> items = order.getDaisongOrderItems();
        // Only the first order item supplies receiver details and photos; any further items are
        // not read.
        if (items !=null && items.size() > 0) {
            CsDaisongOrderItem item = items.get(0);
            if (item != null) {
                receiveAddressView.setText(item.getDestAddress());
                // The receiver line appears when either phone or name is present, with phone and
                // name joined by a space.
                if (!TextUtils.isEmpty(item.getDestPhone()) || !TextUtils.isEmpty(item.getDestName())) {
                    receivePhoneView.setVisibility(VISIBLE);
                    receivePhoneView.setText(item.getDestPhone() + " " + item.getDestName());
                } else {
                    receivePhoneView.setVisibility(GONE);
                }

                List<String> bills = item.getPhotoUrls();
                // Each of the first two URLs shows its own container only when non-empty. An empty
                // first URL with a valid second shows only the second slot, and URLs after the
                // second are ignored.
                if ( bills != null && bills.size() > 0 ) {
                    String bill1Url = bills.get(0);
                    if ( !TextUtils.isEmpty(bill1Url) ) {
                        pic1Layout.setVisibility(VISIBLE);
                        FrescoUtil.displayImage(bill1Url, pic1View);
                    }
                    if ( bills.size() > 1 ) {
                        String bill2Url = bills.get(1);
                        if ( !TextUtils.isEmpty(bill2Url) ) {
                            pic2Layout.setVisibility(VISIBLE);
                            FrescoUtil.displayImage(bill2Url, pic2View);
                        }
                    }
                }
            }
        }

        // Shown for status 2 when both timestamps exist. The difference is treated as milliseconds
        // and integer-divided down to whole minutes, so 185,000 gives 3 and the partial minute is
        // dropped.
        if (2 == order.getStatus().byteValue() &&
                order.getEndTime() != null && order.getAcceptTime() != null) {

            long spendTime = order.getEndTime() - order.getAcceptTime();
            spendTimeIconView.setVisibility(VISIBLE);
            spendTimeView.setVisibility(VISIBLE);
            spendTimeView.setText(String.format(getResources().getString(R.string.cap_ds_order_spend_time), "" + spendTime/1000/60));
        }
        // The add-tip button depends on the response's tip-fee list, not on the order, and shows
        // for any non-empty list.
        if (response.getMerchantTipFees() != null && response.getMerchantTipFees().size() > 0) {
            addTipFeeView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.item_ds_order_detail_pic1_rl) {
            // Photo taps carry only the index, 0 or 1, in a fresh Entry; no URL is attached.
            showPic(0);
        } else if (v.getId() == R.id.item_ds_order_detail_pic2_rl){
            showPic(1);
        } else if (v.getId() == R.id.item_ds_order_detail_add_tip_fee_tv) {
            // Tip taps reuse the inherited entry, so the listener receives the whole wrapped
            // response.
            if (entry != null && listener != null) {
                Intent intent = new Intent("com.ds.add.tip.fee.click");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }
    }

    /**
     * A fresh Entry is built each time, so photo taps need only a listener, not bound data.
     */
    private void showPic(int index) {
        if (listener != null) {
            Entry entry = new Entry();
            entry.setUserIndex(index);
            Intent intent = new Intent("com.ds.show.pics.click");
            entry.setIntent(intent);
            listener.onSelectionChanged(entry, true);
        }
    }

}
