/*
 * Shows one coupon bundle as its price, a spend-threshold line and a count. A click anywhere on
 * the row sends the bound entry with an intent that carries the bundle's required price and price
 * as extras.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCouponCollection;

/**
 * 优惠劵合集
 */

public class ItemDsCouponCollectionsView extends ItemLinearLayout<WrapperObj<CsCouponCollection>> {
    private TextView descText;
    private TextView moneyText;
    private TextView amountText;
    private CsCouponCollection collection;
    public ItemDsCouponCollectionsView(Context context) {
        super(context);
    }

    public ItemDsCouponCollectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsCouponCollectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        descText = (TextView) findChildView(R.id.item_ds_coupon_desc_tv);
        moneyText = (TextView) findChildView(R.id.item_ds_coupon_money_tv);
        amountText = (TextView) findChildView(R.id.item_ds_coupon_amount_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindData assigns collection even when the data is null, so clicks are ignored
                // until a non-null bundle has been bound.
                if(entry != null && listener != null && collection != null){
                    Intent intent = new Intent("com.ds.coupon.item.click");
                    // The extras are read from the bundle at click time under the keys
                    // RequiredPrice and Price, and the receiving side must use the same keys.
                    intent.putExtra("RequiredPrice",collection.getRequiredPrice());
                    intent.putExtra("Price",collection.getPrice());
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry,true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsCouponCollection> entry) {
        if(entry != null){
            collection = entry.getData();
            if(collection != null){
                // A null price shows "0" in the large amount text; the description line below
                // concatenates the raw values without this fallback.
                moneyText.setText(collection.getPrice() == null ? "0" : String.valueOf(collection.getPrice()));
                descText.setText("满" + collection.getRequiredPrice()+ "元抵" + collection.getPrice() + "元");
                // The count is shown after an "x " prefix.
                amountText.setText("x " + collection.getCount());
            }
        }
    }
}
