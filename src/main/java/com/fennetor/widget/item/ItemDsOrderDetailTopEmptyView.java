/*
 * Empty placeholder row at the top of the order detail list; it looks up no child views and shows
 * no data.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;

import com.fennetor.deliver.entry.Entry;

/**
 * 订单详情顶部占位view
 */
public class ItemDsOrderDetailTopEmptyView extends ItemLinearLayout<Entry> {

    public ItemDsOrderDetailTopEmptyView(Context context) {
        super(context);
    }

    public ItemDsOrderDetailTopEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderDetailTopEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Nothing is looked up here, so the inflated layout is used unchanged.
     */
    @Override
    protected void initViews() {

    }

    @Override
    public void bindData(Entry data) {

    }

}
