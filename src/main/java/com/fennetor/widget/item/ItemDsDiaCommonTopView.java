/*
 * A title bar for dialogs with a close button. The owner sets the title and a close action string,
 * and a click on the close button sends a new Entry whose intent carries that action. bindData
 * does nothing, so this view is configured only through its setters.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennetor.deliver.entry.Entry;
import com.fennetor.merchant2.R;

/**
 * 对话框的顶部布局，包含标题和关闭按钮
 */

public class ItemDsDiaCommonTopView extends ItemLinearLayout<Entry> implements View.OnClickListener{
    private TextView titleText;
    private View closeView;
    /**
     * The action for the close intent; while it is null or empty, close clicks are ignored.
     */
    private String closeAction;
    public ItemDsDiaCommonTopView(Context context) {
        super(context);
    }

    public ItemDsDiaCommonTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemDsDiaCommonTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findChildView(R.id.dia_ds_common_title_tv);
        closeView = findChildView(R.id.dia_ds_common_title_close_vw);
        closeView.setOnClickListener(this);
    }

    @Override
    public void bindData(Entry entry) {

    }

    /**
     * titleText is assigned in initViews, so this must be called after that has run.
     */
    public void setTitleText(String title){
        titleText.setText(title);
    }

    /**
     * Also sets the text gravity, e.g. Gravity.CENTER to center the title.
     */
    public void setTitleText(String title,int gravity){
        titleText.setText(title);
        titleText.setGravity(gravity);
    }

    public void setCloseActionStr(String action){
        closeAction = action;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dia_ds_common_title_close_vw){
            if(listener != null && !TextUtils.isEmpty(closeAction)){
                // A fresh Entry is sent rather than any bound one, so the listener gets only the
                // action and no data.
                Entry entry = new Entry();
                entry.setIntent(new Intent(closeAction));
                listener.onSelectionChanged(entry, true);
            }
        }
    }
}
