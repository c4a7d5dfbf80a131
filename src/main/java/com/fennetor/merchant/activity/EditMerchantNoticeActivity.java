/*
 * Shows the notice from the MERCHANT_NOTICE extra in an editable box and returns the edited text
 * under the same key on submit; empty input is refused with a toast and the screen stays open.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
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

/**
 * 编辑商家公告
 */
@ContentView(R.layout.edit_merchant_notice)
public class EditMerchantNoticeActivity extends ParentActivity {


    private EditText descInput;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setAppBar("编辑商家公告");

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        descInput = ((EditText) findViewById(R.id.et_merchant_desc));

        String notice = getIntent().getStringExtra("MERCHANT_NOTICE");

        // A missing extra shows an empty box instead of the text "null".
        descInput.setText(notice == null ? "" : notice);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEBUG", "onClick");
                submitNotice();
            }
        });

        TextView tvRank = (TextView) findViewById(R.id.tv_rank);
        TextView tvCredit = (TextView) findViewById(R.id.tv_credit);
        TextView tvOrderQuality = (TextView) findViewById(R.id.tv_order_quality);
        TextView tvOrderSpeed = (TextView) findViewById(R.id.tv_order_speed);
        TextView tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        TextView tvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
    }

    private void submitNotice() {
        // The trimmed text is only used for the check, so whitespace-only input is refused, but
        // accepted text is returned untrimmed.
        if (!TextUtils.isEmpty(descInput.getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("MERCHANT_NOTICE", descInput.getText().toString());
            // Sent with RESULT_CANCELED, so a caller must read the extra without requiring
            // RESULT_OK.
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else {
            Toast.makeText(EditMerchantNoticeActivity.this, "您未填写任何描述", Toast.LENGTH_LONG).show();
        }
    }



}
