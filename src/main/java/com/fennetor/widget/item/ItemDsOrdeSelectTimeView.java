/*
 * Dialog body for choosing a date and a time slot on two linked wheels, confirmed with a button.
 * bindData fills the date wheel from the response's date periods and the time wheel from the
 * comma-separated slot string at the same index in the time periods. Moving the date wheel reloads
 * the time wheel from the matching entry. Confirming sends the text "date slot" to the listener.
 * setSelectionListener also passes the listener to the embedded title view, so its close action
 * reaches the same receiver.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;
import com.taltalor.pickerview.ArrayWheelAdapter;
import com.taltalor.pickerview.OnWheelChangedListener;
import com.taltalor.pickerview.WheelView;

public class ItemDsOrdeSelectTimeView extends ItemLinearLayout<WrapperObj<CsMerchantPrePurchaseDaisongResponse>> implements View.OnClickListener {

    private ItemDsDiaCommonTopView titleView;

    private TextView sureView;
    private WheelView dateWheel;
    private WheelView timeWheel;

    /** 日期数据 */
    protected String[] dates = null;
    /** 时间数据 */
    protected String[] times = null;
    /** 时间数据 */
    private String[] timeValues;

    private CsMerchantPrePurchaseDaisongResponse response;

    public ItemDsOrdeSelectTimeView(Context context) {
        super(context);
    }

    public ItemDsOrdeSelectTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrdeSelectTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void initViews() {
        titleView = findChildView(R.id.dia_ds_common_title_vw);
        titleView.setTitleText( getResources().getString(R.string.cap_ds_select_pick_time));
        // The title view is given the action string for the dialog's close event.
        titleView.setCloseActionStr("com.ds.select.time.dia.close");

        sureView = findChildView(R.id.dia_ds_select_time_sure_tv);
        sureView.setOnClickListener(this);
        dateWheel = findChildView(R.id.dia_ds_select_time_date_wv);
        timeWheel = findChildView(R.id.dia_ds_select_time_time_wv);
    }

    @Override
    public void bindData(WrapperObj<CsMerchantPrePurchaseDaisongResponse> entry) {
        if (entry != null) {
            response = entry.getData();
            // Both period arrays must be non-null; otherwise the wheels keep their previous
            // adapters and the cached arrays keep their old values.
            if (response != null &&
                    response.getDatePeriods() != null &&
                    response.getTimePeriods() != null) {
                dates = response.getDatePeriods();
                times = response.getTimePeriods();
                dateWheel.setAdapter(new ArrayWheelAdapter<String>(dates,dates.length));

                // Starts with the slots of the first date, matching the date wheel's initial
                // position; e.g. a first entry of "09:00-10:00,10:00-11:00" gives two wheel items.
                timeValues = splitPeriods(times, 0);
                timeWheel.setAdapter(new ArrayWheelAdapter<String>(timeValues, timeValues.length));
                // On each date change the slot list for the new date is loaded and the time wheel
                // is reset to its first slot, because the old index may not exist in the new list.
                dateWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        timeValues = splitPeriods(times, newValue);
                        timeWheel.setAdapter(new ArrayWheelAdapter<String>(timeValues, timeValues.length));
                        timeWheel.setCurrentItem(0);
                    }
                });
            }
        }
        // Runs whether or not data was bound: 300 ms later it calls scroll(0, 400) on both wheels.
        dateWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                dateWheel.scroll(0, 400);
                timeWheel.scroll(0, 400);
            }
        }, 300);
    }

    /**
     * Returns the comma-separated slots of times[index], or an empty array if the lookup throws
     * (for example an index past the end or a null entry), so the time wheel gets an empty adapter
     * instead of crashing.
     */
    private String[] splitPeriods(String[] times, int index) {
        String[] values;
        try {
            values = times[index].split(",");
        } catch(Exception e) {
            e.printStackTrace();
            values = new String[0];
        }
        return values;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_ds_select_time_sure_tv) {
            // Missing data or an empty slot list blocks confirmation. Otherwise, a date item "Mon"
            // and slot "10:00-11:00" become "Mon 10:00-11:00" in the colour-string slot.
            if (listener != null && dates != null && timeValues != null && timeValues.length > 0) {
                Entry entry = new Entry();
                entry.setColorStr(dates[dateWheel.getCurrentItem()] + " " + timeValues[timeWheel.getCurrentItem()]);
                Intent intent = new Intent("com.ds.select.time.dia.sure");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        // Forwarding to titleView works only after initViews has run, because that is where
        // titleView is assigned.
        super.setSelectionListener(listener);
        titleView.setSelectionListener(listener);
    }
}
