/*
 * Lets the current deliver user report that the merchant behind an order item has closed, either
 * temporarily or permanently according to the MERCHANT_TEMP_CLOSE extra. onCreate builds a
 * ProductCorrect of type 3 from the ORDER_ITEM extra and that user, shows the merchant's address
 * and name, and on submit asks for confirmation before SubmitCloseTask sends the record. A STATUS
 * 0 reply shows a notice whose OK button finishes the activity; any other reply shows the server's
 * message and leaves the screen open so it can be submitted again.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.ProductCorrect;
import com.welrotra.datatype.commerce.OrderItem;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;
import unnamed.ServerApi;

@ContentView(R.layout.merchant_close)
public class MerchantCloseActivity extends ParentActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		// Defaults to false, so without the extra the screen handles a permanent close.
		final boolean isTempClose = i.getBooleanExtra("MERCHANT_TEMP_CLOSE", false);
		setAppBar(isTempClose?"商家临时关门处理":"商家永久关门处理");
		
		// parse out order item
		final OrderItem item = (OrderItem) i.getSerializableExtra("ORDER_ITEM");
		// Built once here and reused by every submit, so repeated confirmations send the same
		// record.
		final ProductCorrect correct = new ProductCorrect();
		correct.setDeliverId(AppUtils.getCurrentDeliverUser().getId());
		correct.setOrderId(item.getOrderId());
		correct.setOrderItemId(item.getId());
		correct.setMerchantId(item.getProduct().getMerchantId());
		correct.setMerchantName(item.getProduct().getMerchantName());
		correct.setType((byte) 3);
		correct.setComment(isTempClose?"商家临时关门":"商家永久关门");
		
		
		TextView tv = (TextView) findViewById(R.id.tv_merchant);
		tv.setText("商家名称：" + item.getProduct().getMerchantAddress()
				+ " " + item.getProduct().getMerchantName());
		
		// Nothing is sent until the dialog's positive button is pressed; 取消 only closes the
		// dialog.
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = isTempClose?
						"确定此商家已经临时关门吗?":
						"确定此商家已经永久关门吗?";
				(new AlertDialog.Builder(MerchantCloseActivity.this))
				.setTitle("确认")
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								(new SubmitCloseTask(correct)).execute();
							}						

				})
				.setNegativeButton("取消", null)
				.create().show();;
			}
			
		});
	}
	
	class SubmitCloseTask extends AsyncTask<Void, Void, Map<String, Object>> {
    	
    	private ProductCorrect correct;
    	
    	public SubmitCloseTask(ProductCorrect correct){
    		this.correct = correct;
    	}

    	@Override
    	protected void onPreExecute() {
    		showLoading("正在提交...");
    		super.onPreExecute();
    	}

    	@Override
    	protected Map<String, Object> doInBackground(Void... params) {

    		Map<String, Object> requestParams = new HashMap<String, Object>();
    		ServerApi apiHandler = RequestFactory.getHandler08();
    		
    		requestParams.put("PRODUCT_CORRECT", correct);
    		requestParams.put("PARA_OPERATION", 1);

    		return apiHandler.sendRequest(requestParams);
    	}

    	@Override
    	protected void onPostExecute(Map<String, Object> result) {
    		showSubmitCloseResult(result);
    	}

        protected void showSubmitCloseResult(Map<String, Object> responseMap){
        	
        	dismissLoading();
        	
            Integer resultStatus = (Integer)responseMap.get("STATUS");

            // On success the activity closes only once the notice is acknowledged.
            if(resultStatus == 0){
            	
            	(new AlertDialog.Builder(MerchantCloseActivity.this))
            	.setTitle("提示")
            	.setMessage("信息已提交")
            	.setPositiveButton("确定",
            			new DialogInterface.OnClickListener() {

            				@Override
            				public void onClick(
            						DialogInterface dialog,
            						int which) {
            					finish();
            				}						

            	}).create().show();
            } else {
            	// The server's message is shown for the long toast duration, and the activity
            	// stays open.
            	String reason = (String) responseMap.get("STATUS_MESSAGE");
            	Toast.makeText(MerchantCloseActivity.this, reason, Toast.LENGTH_LONG).show();
            }
        }
    }
	
}
