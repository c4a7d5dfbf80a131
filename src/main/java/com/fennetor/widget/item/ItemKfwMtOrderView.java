/*
 * Row for one third-party order with two action buttons. bindData writes the order's sequence
 * number, id, receiver, phone, address, product and times into text views with fixed label
 * prefixes, and it sets the distance row to GONE. Both buttons share onClick, which tells them
 * apart by view id. It sends the inherited entry to the listener with a different Intent action
 * for each button: "com.mt.order.ignore" or "com.mt.order.add".
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsThirdPartyOrder;

import unnamed.DateFormatter;

/**
 * 美团订单item
 * 
 */
public class ItemKfwMtOrderView extends ItemLinearLayout<WrapperObj<CsThirdPartyOrder>>
        implements View.OnClickListener {

    private TextView          dayNumTv;
    private TextView          idTv;
    private TextView          receiverTv;
    private TextView          receiverPhoneTv;
    private TextView          receiverAddressTv;
    private TextView          goodsTv;
    private TextView          createTimeTv;
    private TextView          endTimeTv;

    private TextView          ignoreTv;
    private TextView          makeOrderTv;

    /**
     * bindData sets this row to GONE on each bind, so its text view is never filled.
     */
    private LinearLayout      distanceLayout;
    private TextView          distanceTv;

    public ItemKfwMtOrderView(Context context) {
        super(context);
    }

    public ItemKfwMtOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemKfwMtOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        distanceLayout = findChildView(R.id.item_mt_order_distance_ly);
        distanceTv = findChildView(R.id.item_mt_order_distance_tv);
        dayNumTv = findChildView(R.id.item_mt_order_day_num_tv);
        idTv = findChildView(R.id.item_mt_order_id_tv);
        receiverTv = findChildView(R.id.item_mt_order_receiver_tv);
        receiverPhoneTv = findChildView(R.id.item_mt_order_receiver_phone_tv);
        receiverAddressTv = findChildView(R.id.item_mt_order_receiver_address_tv);
        goodsTv = findChildView(R.id.item_mt_order_goods_tv);
        createTimeTv = findChildView(R.id.item_mt_order_create_time_tv);
        endTimeTv = findChildView(R.id.item_mt_order_end_time_tv);
        ignoreTv = findChildView(R.id.item_mt_order_ignore_order_tv);
        makeOrderTv = findChildView(R.id.item_mt_order_make_order_tv);

        // This class is the click listener for both buttons, and onClick tells them apart by view
        // id.
        ignoreTv.setOnClickListener(this);
        makeOrderTv.setOnClickListener(this);
    }

    @Override
    public void bindData(WrapperObj<CsThirdPartyOrder> data) {
        if (data != null) {

            // The order is not stored; the click handler works with the inherited entry instead.
            CsThirdPartyOrder order = data.getData();
            if (order != null) {

                dayNumTv.setText("美团#" + order.getDaySeq());
                idTv.setText("单号:" + order.getThirdPartyOrderId());
                receiverTv.setText("收货人：" + order.getDestName());
                receiverPhoneTv.setText(order.getDestPhone());
                receiverAddressTv.setText(order.getDestAddress());
                goodsTv.setText(order.getProductName());
                // The create time goes through DateFormatter.formatDateTime, while the expected
                // delivery time is shown exactly as the order holds it.
                createTimeTv.setText("下单时间："
                        + DateFormatter.formatDateTime(order.getCreateTime()));
                endTimeTv.setText("期望收货时间：" + order.getDeliverTime());
                distanceLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Both buttons reuse the same entry and overwrite its Intent, so the entry carries only
        // the action of the latest tap.
        if (v.getId() == R.id.item_mt_order_ignore_order_tv) {

            // Nothing happens until both an entry and a listener are present.
            if (entry != null && listener != null) {

                Intent intent = new Intent("com.mt.order.ignore");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.item_mt_order_make_order_tv) {

            if (entry != null && listener != null) {

                Intent intent = new Intent("com.mt.order.add");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }
    }
}
