/*
 * Guides a merchant through opening a shop and submitting it for review. Each onResume reloads the
 * merchant and sets the submit button by role: -1 enables it as "完成" (done), 0 disables it as
 * under review, and any other role toasts and closes the screen. Submitting sends a verify
 * request; on success the button is disabled and the screen is finished through the helper. Both
 * tasks run their request in the background, then read a STATUS of 0 as success.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.ProductListActivity;
import com.welrotra.datatype.Merchant;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.MerchantGetHandler;
import unnamed.MerchantVerifyHandler;
import unnamed.RequestFactory;

@ContentView(R.layout.teach_open_merchant)
public class TeachOpenMerchantActivity extends ParentActivity {

    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("开店引导");
        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the status after returning from the edit screens
        // this guide opens.
        new LoadMerchantTask().execute();
        super.onResume();
    }

    public void goToEditMerchantSwitchActivity(View v) {
        startActivity(new Intent(this, EditMerchantInfoActivity.class));
    }

    public void goToEditProductActivity(View v) {
        startActivity(new Intent(this, ProductListActivity.class));
    }

    public void submitOnClick(View v) {
        new SubmitMerchantTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the guide, and the item is still passed on to the superclass.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    class LoadMerchantTask extends AsyncTask<Double, Integer, Map<String, Object>> {

        private LoadMerchantTask() {
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在获取信息");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Double... params) {
            Map<String, Object> para = new HashMap<String, Object>();
            // The merchant id comes from the current session, so a session must exist before this
            // runs.
            para.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            return ((MerchantGetHandler) RequestFactory.getHandler04()).sendRequest(para);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            showMerchantStatus(result);
        }

        protected void showMerchantStatus(Map<String, Object> result) {
            dismissLoading();
            // The Integer is unboxed in the comparison, so a response must contain STATUS.
            Integer status = (Integer) result.get("STATUS");
            if (status == 0) {
                Merchant merchant = (Merchant) result.get("MERCHANT");
                if (merchant != null) {
                    // Only roles -1 and 0 keep the guide open; getRole must be non-null here.
                    if (merchant.getRole().byteValue() == -1) {
                        submitButton.setText("完成");
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(Color.WHITE);
                    } else if (merchant.getRole().byteValue() == 0) {
                        submitButton.setText("审核中");
                        submitButton.setEnabled(false);
                        submitButton.setTextColor(Color.GRAY);
                    } else {
                        mHelper.showToast("恭喜您可以开店了！");
                        finish();
                    }
                }
            } else {
                // The load failure reads STATUS_MESSAGE, while a submit failure reads
                // ERROR_MESSAGE.
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(TeachOpenMerchantActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    class SubmitMerchantTask extends AsyncTask<String, Integer, Map<String, Object>> {

        Activity activity;

        private SubmitMerchantTask() {
            activity = TeachOpenMerchantActivity.this;
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在提交");
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            MerchantVerifyHandler handler = (MerchantVerifyHandler) RequestFactory.getHandler24();
            return handler.sendRequest(param);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            handleSubmitResult(result);
        }

        protected void handleSubmitResult(Map<String, Object> resultMap) {
            dismissLoading();
            Integer status = (Integer) resultMap.get("STATUS");
            if (status == 0) {
                mHelper.showToast("提交成功");
                // The button is greyed and disabled before the activity is finished, so a second
                // submit cannot start meanwhile.
                submitButton.setTextColor(Color.GRAY);
                submitButton.setEnabled(false);
                mHelper.finishActivity(TeachOpenMerchantActivity.class);
            } else {
                // A failed submit only shows the server's message and leaves the button enabled
                // for a retry.
                String msg = (String) resultMap.get("ERROR_MESSAGE");
                mHelper.showToast(msg);
            }
        }
    }
}
