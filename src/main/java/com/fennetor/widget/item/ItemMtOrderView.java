/*
 * Shows one wrapped order as a list row and reports its two buttons to the selection listener.
 * After inflation the base class calls initViews, which looks up the child views and registers
 * this view as their click handler. setEntry then stores the entry and calls bindData, which fills
 * the text fields from the order. onClick puts an intent with an action string on that stored
 * entry and passes it to the listener given through setSelectionListener. bindData writes to views
 * found in initViews, so the row must be inflated from a layout with these ids before any entry is
 * bound.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.meituan.crawl.seven.entity.MtOrder;
import com.fennetor.meituan.crawl.entity.Details;
import com.fennetor.merchant2.R;

import java.util.List;

import unnamed.DateFormatter;
import unnamed.StringUtil;

/**
 * One instance handles clicks from both buttons and tells them apart by view id.
 */
public class ItemMtOrderView extends ItemLinearLayout<WrapperObj<MtOrder>> implements View.OnClickListener {

    /**
     * distanceLayout wraps distanceView so the whole distance row can be hidden when the order has
     * no distance.
     */
    private LinearLayout distanceLayout;
    private TextView distanceView;
    private TextView orderIdView;
    private TextView dayNumView;// 每日的单号
    private TextView receiverView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView goodsView;
    private TextView makeOrderButton;
    private TextView ignoreButton;
    private TextView createTimeView;
    private TextView endTimeView;

    public ItemMtOrderView(Context context) {
        super(context);
    }

    public ItemMtOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMtOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        // Each id must exist in the inflated layout; a missing one leaves its field null, and the
        // setOnClickListener calls below or bindData then throw NullPointerException.
        distanceLayout=findChildView(R.id.item_mt_order_distance_ly);
        distanceView=findChildView(R.id.item_mt_order_distance_tv);
        dayNumView = findChildView(R.id.item_mt_order_day_num_tv);
        orderIdView = findChildView(R.id.item_mt_order_id_tv);
        receiverView = findChildView(R.id.item_mt_order_receiver_tv);
        receiverPhoneView = findChildView(R.id.item_mt_order_receiver_phone_tv);
        receiverAddressView = findChildView(R.id.item_mt_order_receiver_address_tv);
        goodsView = findChildView(R.id.item_mt_order_goods_tv);
        createTimeView = findChildView(R.id.item_mt_order_create_time_tv);
        endTimeView = findChildView(R.id.item_mt_order_end_time_tv);
        ignoreButton = findChildView(R.id.item_mt_order_ignore_order_tv);
        makeOrderButton = findChildView(R.id.item_mt_order_make_order_tv);

        ignoreButton.setOnClickListener(this);
        makeOrderButton.setOnClickListener(this);
    }

    @Override
    public void bindData(WrapperObj<MtOrder> obj) {
        // With a null wrapper or a null order, every view is left as it was, since nothing here
        // clears them.
        if (obj != null) {
            MtOrder order = obj.getData();
            if (order != null) {
                dayNumView.setText("美团#" + order.getNum());
                orderIdView.setText("单号:" + order.getId());
                receiverView.setText("收货人：" + order.getRecipientName());
                receiverPhoneView.setText(order.getRecipientPhone());
                receiverAddressView.setText(order.getRecipientAddress());
                // Builds one line per detail as name*count, with a newline between lines but none
                // after the last: two details with counts 2 and 1 give "A*2\nB*1". A null or empty
                // detail list gives an empty string.
                StringBuffer detail=new StringBuffer();
                if(order.getDetails()!=null){
                    List<Details> list=order.getDetails();
                    for (int i=0,count=list.size();i<count;i++){
                        Details mtOrderDetail=list.get(i);
                        detail.append(mtOrderDetail.getFoodName()+"*"+mtOrderDetail.getCount());
                        if(i!=count-1){
                            detail.append("\n");
                        }
                    }
                }
                goodsView.setText(detail.toString());;
                createTimeView.setText("下单时间：" + order.getOrderTimeFmt());
                // Multiplying by 1000L does the product in long arithmetic, so a value of
                // 3,000,000 becomes 3,000,000,000 without int overflow.
                endTimeView.setText("期望收货时间：" + DateFormatter
                        .formatDateTime(order.getEstimateArrivalTime() * 1000L));
                // An empty distance hides the whole row; otherwise the row is shown again and the
                // distance fills the cap_order_distance string, used as a String.format pattern.
                String distance = order.getDistance();
                if (StringUtil.isEmpty(distance)) {
                    distanceLayout.setVisibility(View.GONE);
                } else {
                    distanceLayout.setVisibility(View.VISIBLE);
                    distanceView.setText(String.format(getContext().getString(R.string.cap_order_distance), distance));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only once an entry is bound and a listener is set. Only the intent
        // action differs between ignore and make order, and the selection flag is always true.
        if (v.getId() == R.id.item_mt_order_ignore_order_tv) {// 忽略当前订单
            if (entry != null && listener != null) {
                entry.setIntent(new Intent("com.mt.order.ignore"));
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.item_mt_order_make_order_tv) {// 去下单
            if (entry != null && listener != null) {
                entry.setIntent(new Intent("com.mt.order.add"));
                listener.onSelectionChanged(entry, true);
            }
        }
    }
}
