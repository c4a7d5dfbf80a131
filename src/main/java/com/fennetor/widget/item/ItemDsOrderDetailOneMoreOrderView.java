/*
 * Footer row that only reacts to taps: bindData ignores its data, and a click attaches an Intent
 * with the action "com.ds.one.more.order.click" to the inherited entry and reports that entry to
 * the inherited listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.fennetor.deliver.entry.Entry;

/**
 * 再来一单 底部
 */
public class ItemDsOrderDetailOneMoreOrderView extends ItemLinearLayout<Entry> {

    public ItemDsOrderDetailOneMoreOrderView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailOneMoreOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailOneMoreOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap does nothing until both an entry and a listener are present.
                if (listener != null && entry != null) {

                    Intent intent = new Intent("com.ds.one.more.order.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });

    }

    @Override
    public void bindData(Entry data) {

    }
}
