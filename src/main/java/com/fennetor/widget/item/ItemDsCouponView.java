/*
 * Shows one coupon: its description as the title, its expiry date, its price and a spend-threshold
 * line. A click anywhere on the row sends the bound entry with a coupon-click action. The intent
 * carries no extras, and the coupon stays in the entry's data.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.DateUtil;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCoupon;

public class ItemDsCouponView extends ItemLinearLayout<WrapperObj<CsCoupon>>{
    private TextView titleText;
    private TextView timeText;
    private TextView descText;
    private TextView moneyText;
    private CsCoupon coupon;
    public ItemDsCouponView(Context context) {
        super(context);
    }

    public ItemDsCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findChildView(R.id.item_ds_coupon_title_tv);
        timeText = (TextView) findChildView(R.id.item_ds_coupon_time_tv);
        descText = (TextView) findChildView(R.id.item_ds_coupon_desc_tv);
        moneyText = (TextView) findChildView(R.id.item_ds_coupon_money_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is the same one the bundle row uses, although that row also
                // puts price extras on its intent.
                if(entry != null && listener != null){
                    Intent intent = new Intent("com.ds.coupon.item.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry,true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsCoupon> entry) {
        if(entry != null){
            coupon = entry.getData();
            if(coupon != null){
                titleText.setText(coupon.getDescription());
                // The expiry value goes through DateUtil.longToString with a yyyy-MM-dd pattern,
                // and the result is inserted into the string resource's format pattern.
                timeText.setText(String.format(
                        getResources().getString(R.string.cap_ds_expire_date),
                        DateUtil.longToString("yyyy-MM-dd",coupon.getExpireDate())));
                // A null price shows "0"; otherwise the value is concatenated into a string for
                // display.
                moneyText.setText(coupon.getPrice() == null ? "0" : "" + coupon.getPrice());
                descText.setText("满" + coupon.getRequiredPrice() + "元抵" + coupon.getPrice() + "元");
            }
        }
    }
}
