/*
 * Lets the user edit a remark for the ship-for-me order. The incoming string parameter pre-fills
 * the input. Confirming posts the text back to ShipForMeActivity as event 0 and closes this
 * screen.
 */
package com.fennetor.merchant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.framework.core.event.recever.EventBus;
import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;

public class ShipForMeRemarkActivity extends ParentActivity {
    @ViewInject(R.id.remark)
    private EditText remarkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_ship_for_me_remark);
    }

    @Override
    protected void setupView() {
        setTitleBar("添加备注", true);
    }

    @Override
    protected void setupData() {
        // A non-empty parameter is shown with the cursor placed after its last character, so "abc"
        // gives selection 3 and typing continues at the end.
        if (!TextUtils.isEmpty(getParam())) {
            remarkInput.setText(getParam());
            remarkInput.setSelection(getParam().length());
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void sendRequest() {
    }

    @OnClick(R.id.btnConfirm)
    public void doConfirm(View view) {
        String remark = remarkInput.getText().toString();
        // An empty input still sends an empty string, so the receiver gets a value on every
        // confirm.
        EventBus.createtInstance().sendEvent(ShipForMeActivity.class, 0, remark);
        finish();
    }
}
