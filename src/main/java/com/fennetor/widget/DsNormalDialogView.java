/*
 * Dialog body with a title and two buttons, bound to a WrapperObj<String> whose data is the title
 * text. A click on either button writes an Intent into the bound entry, with an action that tells
 * cancel from confirm apart, and reports the entry to the inherited selection listener.
 */
package com.fennetor.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.widget.item.ItemLinearLayout;

public class DsNormalDialogView extends ItemLinearLayout<WrapperObj<String>> implements View.OnClickListener{

    private TextView titleView;
    private TextView cancleView;
    private TextView sureView;

    public DsNormalDialogView(Context context) {
        super(context);
    }

    public DsNormalDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsNormalDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both buttons share this view's onClick, which tells them apart by view id.
     */
    @Override
    protected void initViews() {
        titleView = (TextView) findChildView(R.id.dialog_normal_title_tv);
        cancleView = (TextView) findChildView(R.id.dialog_normal_cancle_tv);
        sureView = (TextView) findChildView(R.id.dialog_normal_sure_tv);
        cancleView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }


    /**
     * A null entry or empty text leaves the title that is already shown unchanged.
     */
    @Override
    public void bindData(WrapperObj<String> entry) {
        if (entry != null){
            String tips = entry.getData();
            if (!TextUtils.isEmpty(tips)){
                titleView.setText(tips);
            }
        }
    }

    /**
     * The listener learns which button was pressed by reading the action of the entry's intent.
     * Nothing is reported unless both the inherited entry and the listener are set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_normal_cancle_tv){
            if (entry != null && listener != null){
                Intent intent = new Intent("com.normal.dia.cancle");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }

        }else if (v.getId() == R.id.dialog_normal_sure_tv){
            if (entry != null && listener != null){
                Intent intent = new Intent("com.normal.dia.ok");
                entry.setIntent(intent);
                listener.onSelectionChanged(entry, true);
            }
        }
    }
}
