/*
 * Delivery order form in which a seek bar picks the linmi count sent with the order. Dragging
 * moves a number label along with the thumb, and releasing it calls prePurchase from the parent
 * form. createOrder extends the parent's order with one delivery item and the chosen count.
 */
package com.fennetor.deliver.ui.fragment.makeorder;

import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsDaisongOrderItem;
import com.fennetor.protocol.CsOrder;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ScreenUtil;

/**
 * 配送员
 * 配送单
 */
@ContentView(R.layout.fragment_make_multiple_order)
public class DsMakeMultipleOrderFragment extends DsMakeOrderCommonFragment {
    /**
     * Starts at 1 to match the label text set in buildView, so an order built before any drag
     * still carries 1.
     */
    private Integer linmi = 1;
    private TextView mNumTv;

    @Override
    protected void buildView() {
        super.buildView();
        SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.ds_make_multiple_order_num_sb);
        mNumTv = (TextView) rootView.findViewById(R.id.ds_make_multiple_order_num_tv);
        mNumTv.setText("1");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setNumTvLocation(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                prePurchase();
            }
        });
    }

    /**
     * Maps progress to a count one higher and moves the label by quarters of the screen width left
     * after a 78dp inset. For example, on a 1080 px screen at 3x density the inset is 234 px, so
     * progress 2 gives (1080-234)*2/4 = 423 px.
     */
    private void setNumTvLocation(int num) {
        linmi = num + 1;
        mNumTv.setText(linmi + "");
        int p = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(78f)) * num / 4;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNumTv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = p;
            mNumTv.setLayoutParams(layoutParams);
        }
        Log.v("linqu-debug", "seekBar setNum");
    }
    /**
     * 目标支付方式
     */
    @Override
    protected Byte getDestPayWay() {
        return (byte) 8;
    }

    /**
     * The coordinates come from mSenderAddress and are left unset when it is null; the order
     * always carries exactly one item.
     */
    @Override
    protected CsOrder createOrder() {
        CsOrder order = super.createOrder();
        CsDaisongOrderItem daisongOrderItem = new CsDaisongOrderItem();
        if (mSenderAddress != null) {
            daisongOrderItem.setDestLatitude(mSenderAddress.getLatitude());
            daisongOrderItem.setDestLongitude(mSenderAddress.getLongitude());
        }
        daisongOrderItem.setProductName(this.goodsKindsStr);
        daisongOrderItem.setProductWeight((double) goodsWeight);
        List<CsDaisongOrderItem> daisongOrderItems = new ArrayList<>();
        daisongOrderItems.add(daisongOrderItem);
        order.setDaisongOrderItems(daisongOrderItems);
        order.setLinmi(linmi);
        return order;
    }
}
