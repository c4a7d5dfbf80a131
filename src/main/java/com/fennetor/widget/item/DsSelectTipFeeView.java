/*
 * Lets the user pick a tip, either from a grid of preset amounts supplied by bindData or by typing
 * a custom amount into the "other" field, and reports the choice through the inherited listener.
 * The two choices exclude each other: selectedIndex holds the grid position (-1 for none) and
 * otherSelected flags the custom field. Each click handler clears the other side's state and
 * refreshes the grid, whose highlight follows selectedIndex. Cancel sends a close action on the
 * bound entry, and confirm sends a new wrapper holding the chosen amount.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.widget.NoScrollGridView;

import java.util.List;

/**
 * 选择小费
 */

public class DsSelectTipFeeView extends ItemLinearLayout<WrapperObj<List<Double>>> implements View.OnClickListener{
    private List<Double> tipFees;
    private NoScrollGridView tipGrid;
    private TextView cancelText;
    private TextView sureText;
    private BaseAdapter tipAdapter;
    private RelativeLayout otherLayout;
    private TextView otherText;
    private EditText otherEdit;
    private TextView otherNotice;
    /**
     * Position of the chosen preset in tipFees, or -1 when none is chosen; on confirm a negative
     * value means the amount is read from otherEdit instead.
     */
    private int selectedIndex = -1;
    /**
     * True while the custom-amount field is the active choice; only a grid click turns it off, and
     * clicking the field again does not.
     */
    private boolean otherSelected = false;

    public DsSelectTipFeeView(Context context) {
        super(context);
    }

    public DsSelectTipFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsSelectTipFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        tipGrid = (NoScrollGridView)findChildView(R.id.dia_ds_select_tips_nsgv);
        otherLayout = (RelativeLayout) findChildView(R.id.ds_select_tip_other_rl);
        otherText = (TextView) findChildView(R.id.ds_select_tip_other_tv);
        otherEdit = (EditText) findChildView(R.id.ds_select_tip_other_edt);
        otherNotice = (TextView) findChildView(R.id.ds_select_tip_other_notice_tv);
        cancelText = (TextView) findChildView(R.id.dia_ds_select_tip_cancel_tv);
        cancelText.setOnClickListener(this);
        sureText = (TextView) findChildView(R.id.dia_ds_select_tip_sure_tv);
        sureText.setOnClickListener(this);
        otherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click switches into custom mode; later clicks skip this block and
                // just refocus the field and reopen the keyboard.
                if (!otherSelected) {
                    // otherSelected为false的时候，点击选中
                    otherSelected = true;
                    otherLayout.setBackgroundResource(R.drawable.ds_goods_kind_select);
                    otherText.setSelected(true);
                    otherText.setText(R.string.cap_other_money_with_yuan);
                    // Clearing selectedIndex and notifying the adapter removes the grid highlight,
                    // since getView marks a cell selected only when its position equals
                    // selectedIndex.
                    selectedIndex = -1;
                    if (tipAdapter != null) tipAdapter.notifyDataSetChanged();
                    otherEdit.setVisibility(View.VISIBLE);
                    otherNotice.setVisibility(View.VISIBLE);
                    // Text typed during an earlier visit may still be in the field, so confirm is
                    // enabled or disabled from the current length rather than always disabled.
                    if(otherEdit.getText().length() > 0){
                        sureText.setEnabled(true);
                        sureText.setTextColor(getResources().getColor(R.color.fontColor));
                    }else{
                        sureText.setEnabled(false);
                        sureText.setTextColor(getResources().getColor(R.color.tc_999999));
                    }
                }
                otherEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(otherEdit, 0);
            }
        });
        otherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables confirm, even text that will not parse or is out of
                // range; those cases are handled when confirm is clicked.
                if(otherEdit.getText().length() > 0){
                    sureText.setEnabled(true);
                    sureText.setTextColor(getResources().getColor(R.color.fontColor));
                }else{
                    sureText.setEnabled(false);
                    sureText.setTextColor(getResources().getColor(R.color.tc_999999));
                }
            }
        });

    }
    @Override
    public void bindData(WrapperObj<List<Double>> entry) {
        if(entry != null){
            tipFees = entry.getData();
            if(tipFees != null && tipFees.size() > 0){
                tipAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return tipFees.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return tipFees.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Cells are reused when convertView is given, so the selected state and
                        // text are reset on every call and a recycled cell keeps nothing from
                        // another position.
                        if (convertView == null)
                            convertView = LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.item_ds_select_item, null);
                        TextView selectText = (TextView) convertView.findViewById(R.id.ds_select_item_tv);
                        selectText.setSelected(position == selectedIndex);
                        // The null test runs first, so the == 0 comparison never unboxes a null;
                        // for example 5.0 shows as "￥5.0", while null or 0 shows the fixed no-tip
                        // label.
                        selectText.setText(tipFees.get(position) == null ||
                                tipFees.get(position) == 0 ? "不加了" : "￥" + tipFees.get(position));
                        return convertView;
                    }
                };
                tipGrid.setAdapter(tipAdapter);
                tipGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clicking the cell that is already selected does nothing, so a preset
                        // cannot be deselected by clicking it again.
                        if (selectedIndex != position) {
                            // 点击的不是当前选中项时，选中该项
                            selectedIndex = position;
                            // Leaving custom mode hides the field and its notice and closes the
                            // keyboard, but keeps the typed text, which the length check on
                            // re-entry relies on.
                            if (otherSelected) {
                                otherSelected = false;
                                otherLayout.setBackgroundResource(R.drawable.ds_goods_kind_default);
                                otherText.setSelected(false);
                                otherText.setText(R.string.cap_other_money);
                                otherEdit.setVisibility(View.GONE);
                                otherNotice.setVisibility(View.GONE);
                                InputMethodManager imm = (InputMethodManager)
                                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(otherEdit.getWindowToken(), 0);
                            }
                            tipAdapter.notifyDataSetChanged();
                            // Every grid pick counts as a valid choice, the zero entry included,
                            // so confirm is enabled unconditionally.
                            sureText.setEnabled(true);
                            sureText.setTextColor(getResources().getColor(R.color.fontColor));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel reuses the bound entry and only replaces its intent, so the listener receives the
        // same object that was bound.
        if (v.getId() == R.id.dia_ds_select_tip_cancel_tv) {
            if (listener != null && entry != null) {
                Intent intent = new Intent("com.ds.tip.dia.close");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        } else if (v.getId() == R.id.dia_ds_select_tip_sure_tv) {
            if (listener != null) {
                double temp;
                // A negative index takes the amount from the custom field; text that fails to
                // parse counts as 0.0, and a value above 50 or below 0 shows a toast and returns
                // without notifying, e.g. 60 is rejected while 0 and 50 pass.
                if (selectedIndex < 0) {
                    try {
                        temp = Double.parseDouble(otherEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        temp = 0.0;
                    }
                    if (temp > 50 || temp < 0) {
                        Toast.makeText(getContext(), getResources().getString(R.string.err_tip_too_much), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // A null preset is sent as 0.0, which matches how the grid labels it.
                    temp = tipFees.get(selectedIndex) == null ? 0.0 : tipFees.get(selectedIndex);
                }
                if (otherSelected) {
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otherEdit.getWindowToken(), 0);
                }
                // This local wrapper shadows the inherited entry field and carries a single
                // Double, not the bound list of presets.
                WrapperObj<Double> entry = new WrapperObj<>();
                entry.setData(temp);
                entry.setIntent(new Intent("com.ds.tip.sure"));
                listener.onSelectionChanged(entry, true);
            }
        }

    }
}
