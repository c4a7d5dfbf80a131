/*
 * Message row for an empty list: initViews finds a text view and an image view, and bindData
 * copies the EmptyEntry's text into the first and, when one is given, its drawable into the
 * second.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.merchant2.R;

/**
 * 空数据提示view，显示提示文字和图片
 * 
 */
public class ItemDsOrderEmptyView extends ItemRelativeLayout<EmptyEntry> {

    private TextView  emptyTv;
    private ImageView emptyIv;

    public ItemDsOrderEmptyView(Context context) {
        super(context);
    }

    public ItemDsOrderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        emptyTv = findChildView(R.id.ds_order_empty_tv);
        emptyIv = findChildView(R.id.ds_order_empty_iv);
    }

    @Override
    public void bindData(EmptyEntry data) {

        // data is used without a null check, so callers must pass a non-null EmptyEntry.
        emptyTv.setText(data.getEmptyText());

        // -1 means no drawable, and the image keeps the background it already had.
        if (data.getDrawableId() != -1) {
            emptyIv.setBackgroundResource(data.getDrawableId());
        }

    }

}
