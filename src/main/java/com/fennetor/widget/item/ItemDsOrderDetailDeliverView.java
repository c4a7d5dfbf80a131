/*
 * Deliverer card within an order detail, showing photo, name, score and number of orders served,
 * with buttons for an address problem, reordering, cancelling, viewing a photo and calling the
 * deliverer. bindData caches the order and its deliverer and fills the card. It shows the
 * address-problem and cancel buttons only for certain status and payway codes, and the photo
 * button only when the order has a photo URL. onClick dispatches by view id: three actions reuse
 * the inherited entry, while call and photo build a fresh Entry carrying the login name or photo
 * URL.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDeliverUser;
import com.fennetor.protocol.CsOrder;

public class ItemDsOrderDetailDeliverView extends ItemLinearLayout<WrapperObj<CsOrder>> implements View.OnClickListener{

    private SimpleDraweeView headView;
    private TextView nameView;
    private TextView scoreView;
    private TextView serviceTimeView;

    private TextView addressErrView;
    private TextView oneMoreOrderView;
    private TextView cancelOrderView;
    private TextView lookPhotoView;
    private View callDeliverView;


    /**
     * Both are set in bindData and read in onClick; when a later bind returns early, they can
     * still hold values from an earlier bind.
     */
    private CsDeliverUser deliverUser;
    private CsOrder order;

    public ItemDsOrderDetailDeliverView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailDeliverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailDeliverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initViews() {
        headView = findChildView(R.id.item_ds_order_detail_deliver_head_sdv);
        nameView = findChildView(R.id.item_ds_order_detail_deliver_name_tv);
        scoreView = findChildView(R.id.item_ds_order_detail_deliver_score_tv);
        serviceTimeView = findChildView(R.id.item_ds_order_detail_deliver_service_time_tv);
        lookPhotoView = findChildView(R.id.ds_order_detail_look_photo_tv);

        addressErrView = findChildView(R.id.ds_order_detail_address_err_tv);
        oneMoreOrderView = findChildView(R.id.ds_order_detail_one_more_order_tv);
        cancelOrderView = findChildView(R.id.ds_order_detail_cancel_order_tv);
        addressErrView.setOnClickListener(this);
        oneMoreOrderView.setOnClickListener(this);
        cancelOrderView.setOnClickListener(this);
        lookPhotoView.setOnClickListener(this);
        callDeliverView = findChildView(R.id.item_ds_order_detail_call_deliver_vw);
        callDeliverView.setOnClickListener(this);

    }

    @Override
    public void bindData(WrapperObj<CsOrder> entry) {
        // These two are hidden at the start of each bind and shown again below only when their
        // conditions hold.
        addressErrView.setVisibility(GONE);
        cancelOrderView.setVisibility(GONE);

        if (entry == null) {
            return;
        }

        order = entry.getData();
        if (order == null) {
            return;
        }
        deliverUser = order.getDeliverUser();
        if (deliverUser != null) {
            FrescoUtil.displayImage(deliverUser.getLargePhotoUrl(), headView);
            nameView.setText(deliverUser.getName());
            // Quality is doubled and truncated to int, e.g. 4.6 gives 9. A missing quality, or one
            // that truncates to 0 such as 0.3, is shown as 10.
            int score = deliverUser.getQuality() == null ? 0 :(int)(deliverUser.getQuality()*2);
            scoreView.setText(String.format(getResources().getString(R.string.cap_ds_score), (score == 0 ? 10 : score) + ""));
            // A null order count is shown as 0.
            int serviceTime = deliverUser.getOrderNumber() == null ? 0 : deliverUser.getOrderNumber();
            serviceTimeView.setText(String.format(getResources().getString(R.string.cap_ds_service_time), serviceTime + ""));
        }

        // The address-problem button needs status 2 together with payway 8 or 7.
        if (2 == order.getStatus().byteValue() &&
                (8 == order.getDestPayway().byteValue() ||
                7 == order.getDestPayway().byteValue() )) {
            addressErrView.setVisibility(VISIBLE);
        }

        // The cancel button shows for status 3, 0 or 4.
        if (3 == order.getStatus().byteValue() ||
                order.getStatus().byteValue() == 0 ||
                4 == order.getStatus().byteValue()) {
            cancelOrderView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty( order.getPhotoUrl()) ) {
            lookPhotoView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Reorder, cancel and address-problem work the same way: each needs the listener and the
        // inherited entry and differs only in its Intent action.
        if (v.getId() == R.id.ds_order_detail_one_more_order_tv) {
            if (listener != null && entry != null) {
                Intent intent = new Intent("com.ds.one.more.order.click");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.ds_order_detail_cancel_order_tv) {
            if (listener != null && entry != null) {
                Intent intent = new Intent("com.ds.cancel.order.click");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() ==  R.id.ds_order_detail_address_err_tv){
            if (listener != null && entry != null) {
                Intent intent = new Intent("com.ds.address.err.click");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.item_ds_order_detail_call_deliver_vw) {
            // Calling needs a bound deliverer; the login name travels in the colour-string slot.
            if (deliverUser != null && listener != null) {
                Entry item = new Entry();
                item.setIntent(new Intent("com.ds.call.click"));
                item.setColorStr(deliverUser.getLoginName());
                listener.onSelectionChanged(item, true);
            }
        } else if (v.getId() == R.id.ds_order_detail_look_photo_tv) {
            // Only the listener is checked here; the photo URL is read from the cached order at
            // tap time.
            if (listener != null ) {
                Entry item = new Entry();
                item.setIntent(new Intent("com.ds.look.pick.photo.click"));
                item.setColorStr(order.getPhotoUrl());
                listener.onSelectionChanged(item, true);
            }
        }
    }
}
