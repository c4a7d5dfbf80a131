/*
 * An empty-state row for a coupon list. The Boolean flag chooses which no-coupon message is shown
 * and whether the link that sends a go-to-unactivity action on the bound entry is visible. A null
 * entry or null data counts as true.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;

/**
 * 优惠劵列表空布局
 */

public class ItemDsCouponEmptyView extends ItemLinearLayout<WrapperObj<Boolean>>{
    private TextView lookUnactivityText;
    private TextView noCouponText;
    public ItemDsCouponEmptyView(Context context) {
        super(context);
    }

    public ItemDsCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsCouponEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        lookUnactivityText = (TextView) findChildView(R.id.item_ds_coupon_empty_look_unactivity_tv);
        noCouponText = (TextView) findChildView(R.id.item_ds_coupon_empty_no_coupon_tv);
        lookUnactivityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same action string as the list footer, so the listener receives an
                // identical action from either view.
                if(entry != null && listener != null){
                    Intent intent = new Intent("com.ds.coupon.goto.unactivity");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry,true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<Boolean> entry) {
        boolean isActivity = true;
        if(entry != null && entry.getData() != null) {
            isActivity = entry.getData();
        }
        // Visibility and message follow the same flag, so the link appears only together with the
        // true-case message.
        lookUnactivityText.setVisibility(isActivity ? VISIBLE : GONE);
        noCouponText.setText(isActivity ? R.string.cap_ds_no_activity_coupon_center :
                R.string.cap_ds_no_unactivity_coupon_center);
    }
}
