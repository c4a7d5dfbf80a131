/*
 * List row for one order. initViews looks up the text views and installs a click handler. bindData
 * fills the views from the CsOrder in the wrapper and keeps that order in a field, which the click
 * handler later reads to report the order's id to the listener. Only the first of the order's
 * items supplies the destination address and the weight.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.DateUtil;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsOrder;

import java.util.List;

import unnamed.AppUtils;

/**
 * 订单列表item
 * 
 */
public class ItemDsOrderView extends ItemLinearLayout<WrapperObj<CsOrder>> {

    private TextView  tagTv;
    private TextView  tagDescTv;
    private TextView  statusTv;
    private TextView  moneyTv;
    private TextView  distanceTv;
    private TextView  weightTv;
    private TextView  sendTv;
    private TextView  receiveTv;
    private TextView  idTv;
    private TextView  timeTv;

    /**
     * Set by bindData and read by the click handler; a tap before any order has been bound does
     * nothing.
     */
    private CsOrder   order;

    public ItemDsOrderView(Context context) {
        super(context);
    }

    public ItemDsOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        tagTv = findChildView(R.id.item_ds_order_tag_tv);
        tagDescTv = findChildView(R.id.item_ds_order_tag_des_tv);
        statusTv = findChildView(R.id.item_ds_order_status_tv);
        moneyTv = findChildView(R.id.item_ds_order_money_tv);
        distanceTv = findChildView(R.id.item_ds_order_distance_tv);
        weightTv = findChildView(R.id.item_ds_order_weight_tv);
        sendTv = findChildView(R.id.item_ds_order_send_tv);
        receiveTv = findChildView(R.id.item_ds_order_receive_tv);
        idTv = findChildView(R.id.item_ds_order_id_tv);
        timeTv = findChildView(R.id.item_ds_order_time_tv);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (order != null && listener != null) {

                    Intent intent = new Intent("com.ds.order.item.click");
                    // The listener gets a new Entry rather than the bound one, with the order id
                    // carried as text in its color string field, so id 1024 becomes "1024".
                    Entry entry = new Entry();
                    entry.setColorStr("" + order.getId());
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsOrder> data) {

        if (data != null) {

            order = data.getData();
            if (order != null) {

                // The tag and the display id each hide with GONE when null or empty, so their
                // space collapses.
                if (!TextUtils.isEmpty(order.getDeliveryTag())) {

                    tagTv.setVisibility(VISIBLE);
                    tagTv.setText(order.getDeliveryTag());
                } else {
                    tagTv.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(order.getDisplayOrderId())) {

                    tagDescTv.setVisibility(VISIBLE);
                    tagDescTv.setText(order.getDisplayOrderId());
                } else {

                    tagDescTv.setVisibility(GONE);
                }

                statusTv.setText(AppUtils.getOrderStatusText(order.getStatus()));
                // A null total becomes 0; the double's string form goes into cap_order_money, so a
                // missing total reads "0.0" and 12.5 reads "12.5".
                moneyTv.setText(String.format(
                        getContext().getString(R.string.cap_order_money),
                        (order.getTotalFee() == null ? 0 : order.getTotalFee().doubleValue())
                                + ""));
                // The distance is inserted into cap_order_distance as the raw value turned into a
                // string.
                distanceTv.setText(String.format(
                        getContext().getString(R.string.cap_order_distance),
                        (order.getDeliverDistance() + "")));
                sendTv.setText(order.getCustomerAddress());

                List<CsDaisongOrderItem> daisongOrderItems = order.getDaisongOrderItems();
                // With no items, or with a null first item, the destination address and weight
                // views keep whatever text they had before.
                if (daisongOrderItems != null && daisongOrderItems.size() > 0) {

                    CsDaisongOrderItem item = daisongOrderItems.get(0);
                    if (item != null) {

                        receiveTv.setText(item.getDestAddress());
                        weightTv.setText(String.format(
                                getContext().getString(R.string.cap_order_weight),
                                (item.getProductWeight() + "")));
                    }
                }

                idTv.setText(String.format(getContext().getString(R.string.cap_order_id),
                        "" + order.getId()));

                // A missing create time leaves the time view untouched; otherwise the time is
                // formatted with the pattern MM-dd HH:mm, without a year.
                if (order.getCreateTime() != null) {

                    timeTv.setText(DateUtil.longToString("MM-dd HH:mm", order.getCreateTime()));
                }

            }
        }
    }
}
