/*
 * Dialog content for choosing a goods kind and a weight. Kinds are laid out as buttons in rows of
 * four, and the rows are rebuilt from scratch whenever the selection changes. The weight comes
 * from a SeekBar whose progress is the weight minus one, with a label that follows the thumb.
 * bindData seeds both selections from the wrapper, and the confirm button sends them to the
 * listener in a new Entry with the action "com.ds.goods.info.dia.sure". The state lives in
 * selectedIndex and selectedNum, which the kind clicks, the SeekBar callback and the confirm step
 * all share.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ScreenUtil;

/**
 * 商品信息弹出层
 */
public class ItemDsOrderGoodsInfoView extends ItemLinearLayout<WrapperObj<List<String>>>
        implements View.OnClickListener {

    private SeekBar                weightSeekBar;
    private TextView               weightValueTv;
    private LinearLayout           kindsContainer;
    private TextView               sureTv;
    private ItemDsDiaCommonTopView titleView;

    /**
     * 选中的kind index
     */
    private int                    selectedIndex = 0;
    /**
     * 选中的商品重量
     */
    private int                    selectedNum   = 1;

    public ItemDsOrderGoodsInfoView(Context context) {
        super(context);
    }

    public ItemDsOrderGoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsOrderGoodsInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {

        titleView = findChildView(R.id.dia_ds_common_title_vw);
        titleView.setTitleText(getResources().getString(R.string.cap_ds_goods_info));
        titleView.setCloseActionStr("com.ds.goods.info.dia.close");

        kindsContainer = findChildView(R.id.dia_ds_goods_info_kinds_container_ll);

        sureTv = findChildView(R.id.dia_goods_info_sure_tv);
        sureTv.setOnClickListener(this);

        weightSeekBar = findChildView(R.id.dia_goods_weight_sb);
        weightValueTv = findChildView(R.id.dia_goods_weight_tv);

        weightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from the user or from setProgress in bindData, updates
                // selectedNum and moves the label.
                setNumTvLocation(progress);
            }
        });
    }

    @Override
    public void bindData(WrapperObj<List<String>> data) {

        if (data != null) {

            // userIndex carries the weight counted from 1, while progress counts from 0: a weight
            // of 5 maps to progress 4, and setNumTvLocation maps it back to 5.
            selectedNum = data.getUserIndex();
            weightValueTv.setText("" + selectedNum);
            weightSeekBar.setProgress(selectedNum - 1);

            // index carries the selected kind; a negative value leaves no button selected and
            // makes the confirm button show an error toast.
            selectedIndex = data.getIndex();
            refreshKindButtons();
        }
    }

    private void refreshKindButtons() {

        // Rows are rebuilt from nothing each time, so the previous rows and their click listeners
        // are discarded.
        kindsContainer.removeAllViews();

        // The kinds are read from the inherited entry field, not from the argument passed to
        // bindData.
        if (entry != null) {

            WrapperObj<List<String>> kindsObj = entry;

            final List<String> subKinds = kindsObj.getData();

            if (subKinds != null) {

                final int KINDS_EACH_LINE_NUM = 4;

                View kindLineVw = null;

                for (int k = 0; k < subKinds.size(); k++) {

                    final int[] kindLineTvIds = { R.id.dia_ds_goods_kind_line_1_tv,
                            R.id.dia_ds_goods_kind_line_2_tv, R.id.dia_ds_goods_kind_line_3_tv,
                            R.id.dia_ds_goods_kind_line_4_tv, };
                    // A new row starts at k = 0, 4, 8 and so on. All four slots are made INVISIBLE
                    // first, so a partly filled last row keeps its unused slots blank while they
                    // still take their space. For 6 kinds, row one holds kinds 0 to 3, and row two
                    // holds 4 and 5 with two blank slots.
                    if (k % KINDS_EACH_LINE_NUM == 0) {

                        kindLineVw = LayoutInflater.from(getContext()).inflate(
                                R.layout.dia_ds_order_goods_kind_line, null);

                        kindsContainer.addView(kindLineVw);
                        // 默认隐藏
                        for (int id : kindLineTvIds) {
                            kindLineVw.findViewById(id).setVisibility(INVISIBLE);
                        }
                    }

                    // k % 4 picks the slot within the current row, so kind 5 goes to the second
                    // slot of the second row.
                    TextView kindTv = (TextView) kindLineVw
                            .findViewById(kindLineTvIds[k % KINDS_EACH_LINE_NUM]);

                    kindTv.setText(subKinds.get(k));
                    kindTv.setVisibility(VISIBLE);
                    // Only the button whose position equals selectedIndex is marked selected; with
                    // an index outside the list, none is.
                    kindTv.setSelected(k == selectedIndex);

                    final int position = k;
                    kindTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Tapping a kind only changes the selection and redraws the rows;
                            // nothing is reported to the listener until the confirm button is
                            // tapped.
                            selectedIndex = position;
                            refreshKindButtons();
                        }
                    });
                }
            }
        }
    }

    /**
     * Keeps selectedNum in step with the SeekBar and slides the label sideways in proportion to
     * the progress.
     */
    private void setNumTvLocation(int progress) {

        final int NUM_TV_WIDTH_DP = 62;

        selectedNum = progress + 1;
        weightValueTv.setText("" + selectedNum);
        // The track length is the screen width minus the label's 62dp, and progress is scaled over
        // 99 steps, so progress 0 puts the label at the left edge and 99 at the full track length.
        // Example: a width of 1080px with 62dp converting to 186px gives 894, and progress 49
        // gives 894 * 49 / 99 = 442px after integer division.
        int width = ScreenUtil.getScreenWidth() - DensityUtil.dipToPixels(NUM_TV_WIDTH_DP);
        int desPxs = width * progress / 99;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) weightValueTv
                .getLayoutParams();
        // The cast requires the label's parameters to be RelativeLayout ones; the margin is
        // changed only when layout params are already set.
        if (lp != null) {

            lp.leftMargin = desPxs;
            weightValueTv.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dia_goods_info_sure_tv:

                // Without a listener the confirm tap does nothing, not even the error toast.
                if (listener != null) {

                    if (selectedIndex < 0) {

                        Toast.makeText(getContext(),
                                getResources().getString(R.string.err_goods_info_null),
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // A fresh Entry carries the weight in userIndex and the kind in index, the
                        // same fields bindData reads them from.
                        Entry entry = new Entry();
                        entry.setUserIndex(selectedNum);
                        entry.setIndex(selectedIndex);

                        Intent intent = new Intent("com.ds.goods.info.dia.sure");
                        entry.setIntent(intent);

                        listener.onSelectionChanged(entry, true);
                    }
                }
                break;

        }
    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> l) {
        // Also passes the listener to the title view, which requires titleView to have been
        // assigned in initViews already.
        super.setSelectionListener(l);
        titleView.setSelectionListener(l);
    }
}
