/*
 * Row with no content of its own that only forwards taps. initViews makes the whole view
 * clickable, and each tap tags the inherited entry with a cancel-order Intent action before
 * passing it to the inherited listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.fennetor.deliver.entry.Entry;

public class ItemDsOrderDetailCancelOrderView extends ItemLinearLayout<Entry> {

    public ItemDsOrderDetailCancelOrderView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailCancelOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailCancelOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void initViews() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until both a listener and the inherited entry are present.
                if (listener != null && entry != null) {
                    Intent intent = new Intent("com.ds.cancel.order.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
    }

    /**
     * Does nothing; the click handler relies only on the entry held by the base class.
     */
    @Override
    public void bindData(Entry entry) {

    }

}
