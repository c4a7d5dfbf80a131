/*
 * Edits the merchant description and hands it back to the calling activity. The field is prefilled
 * from the "MERCHANT_DESC" extra, with null shown as empty. Submitting rejects blank text, then
 * returns the text under "desc" and finishes.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

@ContentView(R.layout.edit_merchant_desc)
public class EditMerchantDescActivity extends ParentActivity {
    private EditText descInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("编辑商家描述");
        TextView name = (TextView) findViewById(R.id.tv_name);
        TextView phone = (TextView) findViewById(R.id.tv_phone);
        descInput = (EditText) findViewById(R.id.et_merchant_desc);
        String desc = getIntent().getStringExtra("MERCHANT_DESC");
        desc = desc == null ? "" : desc;
        descInput.setText(desc);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "onClick");
                submitDesc();
            }
        });
        TextView rank = (TextView) findViewById(R.id.tv_rank);
        TextView credit = (TextView) findViewById(R.id.tv_credit);
        TextView orderQuality = (TextView) findViewById(R.id.tv_order_quality);
        TextView orderSpeed = (TextView) findViewById(R.id.tv_order_speed);
        TextView orderNumber = (TextView) findViewById(R.id.tv_order_number);
        TextView inviteCode =(TextView)findViewById(R.id.tv_invite_code);
    }

    private void submitDesc() {
        // Whitespace-only input counts as empty, but the text that is returned is not trimmed.
        if(TextUtils.isEmpty(descInput.getText().toString().trim())){
            // A duration of 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(this, "您未填写任何描述",1).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("desc", descInput.getText().toString());
        // Result code 0 is the value of Activity.RESULT_CANCELED, the same code a back press
        // gives. The "desc" extra is what carries the edited text.
        this.setResult(0,intent);
        this.finish();
    }
}
