/*
 * Edits one text value of the courier profile. The launching intent supplies the title, prefill,
 * hint and a type, and the save menu item writes the value into a copy of the current user and
 * sends it through UpdateUserTask. On success the new text goes back to the caller as the
 * new_value extra with RESULT_OK.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.DeliverUser;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.UpdateUserTask;

@ContentView(R.layout.info_edit)
public class InfoEditActivity extends ParentActivity {
    EditText inputField;
    /**
     * Selects the field to change: 1 is the Alipay account and 2 the delivery distance; any other
     * value sends the copy unchanged.
     */
    int inputType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must be non-null, so callers have to pass extras; a missing type reads as 0.
        Bundle data = this.getIntent().getExtras();
        String title = data.getString("title");
        String defaultInput = data.getString("prefill");
        String hintInput = data.getString("hint");
        inputType = data.getInt("type");
        this.setAppBar(title);

        inputField = (EditText) findViewById(R.id.et_info);
        if (defaultInput != null) {
            inputField.setText(defaultInput);
            // Puts the cursor after the prefilled text.
            inputField.setSelection(defaultInput.length());
        }
        inputField.setHint(hintInput);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            break;
            
        case R.id.save:
            this.saveInput();
            break;
            
        default:
            break;
        }
        // Home finishes first, and every item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
    
    public void saveInput() {
        String input = inputField.getText().toString();
        // An empty string shows input_not_null; whitespace-only text counts as non-empty.
        if (input.length() != 0) {
            DeliverUser user = AppUtils.copyDeliverUser();
            // 1: alipay account, 2: deliver distance
            if (inputType == 1) {
                user.setAlipayAccount(input); 
            } else if (inputType == 2) {
                byte distance;
                try {
                    // Byte.valueOf accepts -128 to 127: "15" gives 15, while "200" or "1.5"
                    // throws, shows input_valid_deliver_distance and sends nothing.
                    distance = Byte.valueOf(input);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.input_valid_deliver_distance, Toast.LENGTH_LONG).show();
                    return;
                }
                user.setDeliverDistance(distance);
            }
            new SaveInfoTask(this).execute(new DeliverUser[]{user});
        } else {
            Toast.makeText(this, this.getString(R.string.input_not_null), Toast.LENGTH_LONG).show();
        }
    }
    
    public void onClickBack(View view) {
        this.finish();
    }
    
    class SaveInfoTask extends UpdateUserTask {
        public SaveInfoTask(ParentActivity activity) {
            super(activity);
        }

        @Override
        protected void onPostExecute(Map<String, Object> object) {
            onUpdateResult((Map<String, Object>) object);
        }
        
        @Override
        protected void onUpdateResult(Map<String, Object> resultMap) {
            // The base handling runs before the result is checked here.
            super.onUpdateResult(resultMap);
            Intent intent = InfoEditActivity.this.getIntent();
            int statusCode = (Integer)resultMap.get("STATUS");
            // Success requires status 0 and a returned user; the edited text then goes back on the
            // launching intent and the screen closes. On failure the message is only put on that
            // intent as errorMsg; no result is set and the screen stays open.
            if (statusCode == 0) {
                DeliverUser updatedUser = (DeliverUser) resultMap.get("DELIVER_USER");
                if (updatedUser != null) {
                    intent.putExtra("new_value", inputField.getText().toString());
                    InfoEditActivity.this.setResult(RESULT_OK, intent);
                    InfoEditActivity.this.finish();
                }

            } else {
                String statusMsg = (String) resultMap.get("STATUS_MESSAGE");
                intent.putExtra("errorMsg", statusMsg);
            }
        }
    }
}
