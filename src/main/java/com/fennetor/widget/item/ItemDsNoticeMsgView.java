/*
 * Shows a notice title and its creation time, formatted to the minute as year-month-day
 * hour:minute, and reports taps on the whole row. initViews looks up the two text views and
 * installs the row click handler. bindData fills them from the wrapped CsNotice.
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
import com.fennetor.protocol.CsNotice;

public class ItemDsNoticeMsgView extends ItemLinearLayout<WrapperObj<CsNotice>> {

    private TextView titleView;
    private TextView timeView;

    private CsNotice notice;

    public ItemDsNoticeMsgView(Context context) {
        super(context);
    }

    public ItemDsNoticeMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsNoticeMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        titleView = findChildView(R.id.item_ds_notice_title_tv);
        timeView = findChildView(R.id.item_ds_notice_time_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both the inherited entry and listener; the Intent action is what tells the
                // listener this was a notice tap.
                if (entry != null && listener != null) {
                    Intent intent = new Intent("com.ds.notice.item.click");
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsNotice> entry) {

        if (entry != null) {
            // A null wrapper or null notice leaves the previous title and time on screen.
            notice = entry.getData();
            if (notice != null) {
                titleView.setText(notice.getTitle());
                // The long timestamp is formatted without seconds, so two notices in the same
                // minute show the same time.
                timeView.setText(DateUtil.longToString("yyyy-MM-dd HH:mm", notice.getLcreateTime()));
            }
        }

    }

}
