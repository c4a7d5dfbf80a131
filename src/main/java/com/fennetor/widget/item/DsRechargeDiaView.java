/*
 * Fills a recharge view with the amount to pay and one row per available pay way, and reports the
 * chosen pay way when the confirm button is tapped. bindData inflates a row for each pay type,
 * pre-selects the first row and records its code in payWay. Tapping a row moves the selection
 * marker and updates payWay. onClick then attaches payWay to a confirm intent on the bound item
 * and hands the item to the listener. setSelectionListener also passes that listener to the shared
 * title view, so its close action reaches the same listener.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.entity.RechargeDiaEntry;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsPayType;

import java.util.List;

public class DsRechargeDiaView extends ItemLinearLayout<RechargeDiaEntry> implements View.OnClickListener{

    private TextView sureTv;
    private TextView moneyTv;
    private ItemDsDiaCommonTopView topView;
    private LinearLayout payWayContainer;
    private final int firstIndex = 0;
    private final int secondIndex = 1;
    private int selectedIndex = -1;
    private double money = 0;
    /**
     * Code of the chosen pay way. The first row's code replaces this start value, so the start
     * value stays only when the list is empty.
     */
    private Byte payWay = (byte) 2;

    public DsRechargeDiaView(Context context) {
        super(context);
    }

    public DsRechargeDiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsRechargeDiaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        topView = (ItemDsDiaCommonTopView) findChildView(R.id.dia_ds_common_title_vw);
        topView.setTitleText(getResources().getString(R.string.cap_ds_pay_detail));
        topView.setCloseActionStr("com.ds.recharge.dia.close");
        sureTv = (TextView) findChildView(R.id.dia_ds_recharge_sure_tv);
        sureTv.setOnClickListener(this);
        moneyTv = (TextView) findChildView(R.id.dia_ds_recharge_money_tv);
        payWayContainer = (LinearLayout) findChildView(R.id.dia_recharge_payway_container_ll);
    }

    @Override
    public void bindData(RechargeDiaEntry e) {
        if(e != null){
            // The amount is written using its default double text; for example, 50 shows as 50.0.
            money = e.getRechargeMoney();
            moneyTv.setText(String.format(getResources().getString(R.string.cap_order_money), "" + money));

            final List<CsPayType> payTypes = e.getPayTypes();
            // Icons are taken by the same index as pay types, so iconList needs at least as many
            // entries as payTypes.
            final List<Integer> iconList = e.getIconList();
            for (int i=0; i<payTypes.size(); i++) {
                View iewView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_payway, null);
                ImageView iconIv = (ImageView) iewView.findViewById(R.id.iv_payway);
                ImageView ylIconIv = (ImageView) iewView.findViewById(R.id.iv_payway_yl);
                TextView titleTv = (TextView) iewView.findViewById(R.id.tv_payway_title);
                iewView.findViewById(R.id.iv_is_recommand);
                TextView instruction = (TextView) iewView.findViewById(R.id.tv_payway_desc);

                CsPayType csPayType = payTypes.get(i);
                // Captured for each row, so each row's click handler sets its own code.
                final byte wayCode = csPayType.getPayWay();
                // The first row is drawn selected, and its code becomes the default before any
                // tap.
                if (i == 0) {
                    iewView.findViewById(R.id.iv_icon_payway).setBackgroundResource(R.drawable.icon_select_f);
                    payWay = wayCode;
                }

                //是否是银联支付
                if (wayCode == 7 || wayCode == 9 || wayCode == 11 || wayCode == 12 || wayCode == 10) {
                    // Only the listed codes make the extra icon visible here.
                    ylIconIv.setVisibility(View.VISIBLE);
                }
                String descriptStr = csPayType.getDescription();
                if(!TextUtils.isEmpty(descriptStr)) {
                    instruction.setText(descriptStr);
                    instruction.setVisibility(View.VISIBLE);
                    String textColorStr = csPayType.getTextColor();
                    if(!TextUtils.isEmpty(textColorStr)) {
                        // Color.parseColor throws IllegalArgumentException for text it cannot read
                        // as a color, which would stop binding partway through the list.
                        instruction.setTextColor(Color.parseColor(textColorStr));
                    }
                } else {
                    instruction.setVisibility(View.GONE);
                }

                titleTv.setText(csPayType.getTitle());
                iconIv.setImageDrawable(getResources().getDrawable(iconList.get(i)));
                iewView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWay = wayCode;
                        // Clears the marker on each child of the container, then marks the tapped
                        // row, so only one row shows as selected.
                        for(int j=0;j<payWayContainer.getChildCount();j++){
                            payWayContainer.getChildAt(j).findViewById(R.id.iv_icon_payway).setBackgroundResource(R.drawable.icon_select_n);
                        }
                        v.findViewById(R.id.iv_icon_payway).setBackgroundResource(R.drawable.icon_select_f);
                    }
                });
                payWayContainer.addView(iewView);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this handler.
        switch (v.getId()){
            case R.id.dia_ds_recharge_sure_tv:
                if (listener != null && entry != null) {
                    Intent intent = new Intent("com.ds.recharge.select.sure");
                    // The pay way code travels in the intent under the key payWayByte.
                    intent.putExtra("payWayByte", payWay);
                    entry.setIntent(intent);
                    listener.onSelectionChanged(entry, true);
                }
                break;
        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> listener) {
        super.setSelectionListener(listener);
        topView.setSelectionListener(listener);
    }
}
