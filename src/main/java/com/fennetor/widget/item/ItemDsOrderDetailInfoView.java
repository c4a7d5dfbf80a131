/*
 * Shows the summary of one order on an order detail screen. initViews looks up the text views and
 * row layouts once, and bindData then fills them from the CsOrder inside the wrapper. The comment,
 * tip and discount rows are shown or hidden on every bind, so a reused view does not keep a row
 * from an earlier order. The goods name and weight come only from the first entry of the order's
 * item list.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsOrder;

import java.util.List;

/**
 * 订单概要
 */
public class ItemDsOrderDetailInfoView extends ItemLinearLayout<WrapperObj<CsOrder>> {

    private TextView         goodsKindTv;
    private TextView         goodsWeightTv;
    private TextView         commentTv;
    private TextView         deliverTimeTv;
    private TextView         totalFeeTv;
    private LinearLayout     commentLayout;

    private TextView         deliverFeeTv;
    private TextView         nightTv;
    private TextView         weightTv;
    private TextView         tipFeeTv;
    private TextView         discountTv;

    private LinearLayout     deliverLayout;
    private LinearLayout     nightLayout;
    private LinearLayout     weightLayout;
    private LinearLayout     tipLayout;
    private LinearLayout     discountLayout;
    /**
     * Holds what the wrapper returned in the last bindData call, including null; a null wrapper
     * leaves it as it was.
     */
    private CsOrder          order;

    public ItemDsOrderDetailInfoView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        goodsKindTv = findChildView(R.id.item_order_detail_goods_kind_tv);
        goodsWeightTv = findChildView(R.id.item_order_detail_goods_weight_tv);
        commentTv = findChildView(R.id.item_order_detail_comment_tv);
        deliverTimeTv = findChildView(R.id.item_order_detail_deliver_time_tv);
        totalFeeTv = findChildView(R.id.item_order_detail_total_tv);
        commentLayout = findChildView(R.id.item_order_detail_comment_ll);

        deliverFeeTv = findChildView(R.id.item_order_detail_deliver_tv);
        nightTv = findChildView(R.id.item_order_detail_night_tv);
        weightTv = findChildView(R.id.item_order_detail_weight_tv);
        tipFeeTv = findChildView(R.id.ditem_order_detail_tip_tv);
        discountTv = findChildView(R.id.item_order_detail_discount_tv);

        deliverLayout = findChildView(R.id.item_order_detail_deliver_ll);
        nightLayout = findChildView(R.id.item_order_detail_night_ll);
        weightLayout = findChildView(R.id.item_order_detail_weight_ll);
        tipLayout = findChildView(R.id.item_order_detail_tip_ll);
        discountLayout = findChildView(R.id.item_order_detail_discount_ll);

    }

    @Override
    public void bindData(WrapperObj<CsOrder> wrapperOrd) {
        if (wrapperOrd != null) {
            order = wrapperOrd.getData();
            if (order != null) {
                
                // The comment row is collapsed with GONE, not INVISIBLE, so a null or empty
                // comment takes no space.
                if (!TextUtils.isEmpty(order.getComment())) {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentTv.setText(order.getComment());
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
                // A null total is shown as "0"; otherwise the value's own string form is shown.
                totalFeeTv.setText(order.getTotalFee() == null ? "0" : (order.getTotalFee() + ""));
                deliverTimeTv.setText(order.getDeliverTime());
                
                deliverFeeTv.setText(order.getDeliverFee() + "");
                
                // The tip row is shown only for a non-null, non-zero tip; null and 0 both hide it.
                if (order.getTipFee() != null && order.getTipFee() != 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipFeeTv.setText(order.getTipFee() + "");
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
                
                // The coupon row follows the same rule: a null or zero amount hides it, and any
                // other amount gets a "- " prefix, so 5 is shown as "- 5".
                if (order.getCouponMoney() != null && order.getCouponMoney() != 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountTv.setText("- " + order.getCouponMoney());
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                List<CsDaisongOrderItem> daisongItems = order.getDaisongOrderItems();
                // Only the first item is used; with a null or empty list the goods name and weight
                // views are not updated and keep their earlier text.
                if (daisongItems != null && daisongItems.size() > 0) {

                    CsDaisongOrderItem csDaisongOrderItem = daisongItems.get(0);
                    
                    goodsKindTv.setText(csDaisongOrderItem.getProductName());
                    // The weight is turned into text and inserted into the cap_order_weight format
                    // string.
                    goodsWeightTv.setText(String.format(getContext().getString(R.string.cap_order_weight),
                            csDaisongOrderItem.getProductWeight() + ""));
                }
            }
        }
    }
}
