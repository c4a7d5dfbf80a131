/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the screen that confirms going on to
 * the chat login. Its one button, built in code, finishes it with RESULT_OK.
 */
package com.easemob.helpdeskdemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AlertDialog extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(okButton);
    }
}
