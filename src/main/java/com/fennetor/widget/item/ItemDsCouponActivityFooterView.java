/*
 * A footer at the end of a coupon list whose text depends on a Boolean flag. When the flag is
 * true, the default for a null entry or null data, it shows one no-more caption and a link that
 * sends a go-to-unactivity action on the bound entry. When the flag is false it shows a different
 * caption and hides the link.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;

public class ItemDsCouponActivityFooterView extends ItemRelativeLayout<WrapperObj<Boolean>> {
    private TextView lookUnactivityText;
    private TextView noMoreText;

    public ItemDsCouponActivityFooterView(Context context) {
        super(context);
    }

    public ItemDsCouponActivityFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsCouponActivityFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        lookUnactivityText = (TextView) findChildView(R.id.item_ds_coupon_footer_look_unactivity_tv);
        noMoreText = (TextView) findChildView(R.id.item_ds_coupon_footer_no_more_tv);
        lookUnactivityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before bindData has set an entry are ignored; otherwise the bound entry
                // is reused and only its intent is replaced.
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
        // Defaults to true so a missing flag behaves like the first case; the value is unboxed
        // only after the null check.
        boolean isActivity = true;
        if(entry != null && entry.getData() != null) {
            isActivity = entry.getData();
        }
        if(isActivity) {
            noMoreText.setText(getResources().getString(R.string.cap_ds_no_more_coupon_footer));
            lookUnactivityText.setVisibility(VISIBLE);
        }else{
            noMoreText.setText(getResources().getString(R.string.cap_ds_no_more));
            lookUnactivityText.setVisibility(GONE);
        }
    }
}
