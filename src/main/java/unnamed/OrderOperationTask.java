/*
 * Submits one operation on a commerce order and reacts to the server's answer with a dialog or a
 * toast. The constructor fixes the order, operation code, order code, photo and deliverer id.
 * submitOperation sends them on the background thread while the activity shows a loading
 * indicator. onOperationResult then dismisses the indicator and chooses the reaction. Operation 7
 * asks the user before resending the order as operation 6; for other operations, the dialog is
 * chosen by the returned order's status.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.commerce.Order;

import java.util.HashMap;
import java.util.Map;

public class OrderOperationTask extends AsyncTask<Void, Void, Map<String, Object>> {
	/**
	 * Used for loading, dialogs, broadcasts and finish, so it must still be valid when the result
	 * arrives.
	 */
	private ParentActivity activity;
	private Long orderId;
	private Long deliverId;
	private Byte operation = (byte) 0;
	private String orderCode = null;
	private String photo;

	public OrderOperationTask(ParentActivity activity,
			Long orderId, byte operation, String orderCode,String photo,Long deliverId) {
		this.activity = activity;
		this.orderId = orderId;
		this.operation = operation;
		this.orderCode = orderCode;
		this.photo=photo;
		this.deliverId=deliverId;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading("正在发送请求");
		super.onPreExecute();
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		return submitOperation(params);
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		onOperationResult(result);
	}

	protected Map<String, Object> submitOperation(Void... params) {
		Map<String, Object> requestParas = new HashMap<>();
		requestParas.put("COMMERCE_ORDER_ID", orderId);
		requestParas.put("COMMERCE_ORDER_OPERATION", operation);
		requestParas.put("COMMERCE_DELIVER_ID", deliverId);
		requestParas.put("ORDER_CODE", orderCode);
		requestParas.put("PHOTO", photo);
		Map<String, Object> responseParas = CommerceOrderUpdateApi.getInstance().sendRequest(requestParas);
		return responseParas;
	}

	protected void onOperationResult(Map<String, Object> result) {
		activity.dismissLoading();
		int status = (int) result.get("STATUS");
		if (status == 0) {
			final String notice = (String) result.get("NOTICE");
			// For operation 7, the server's notice is shown. The positive button only closes the
			// dialog, while the negative button starts a new task with operation 6, the same order
			// and deliverer, and no order code or photo.
			if (operation.byteValue() == 7) {
				AlertDialog dialog = new AlertDialog.Builder(activity)
						.setTitle("扣款提醒")
						.setMessage(notice)
						.setPositiveButton("取消放单", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).setNegativeButton("继续放单", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// This is a separate task, so it runs its own loading and result
								// cycle.
								new OrderOperationTask(activity, orderId,
										(byte) 6, null,null,
										 deliverId).execute();
							}
						}).create();
				dialog.show();
			} else {
				Order order = (Order) result
						.get("COMMERCE_ORDER");
				// If the response holds no order, no dialog is shown and the refresh flag is not
				// set.
				if (order != null) {
					// Statuses 1, 4 and 5 share one dialog. Its OK sends the
					// "com.fennetor.merchant2.fahuosuc" broadcast and keeps the activity open.
					if (order.getStatus().byteValue() == 1
							|| order.getStatus().byteValue() == 4
							|| order.getStatus().byteValue() == 5) {
						order.getStatus();
						AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle(R.string.take_order_successful)
								.setMessage(notice)
								.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent();
										intent.setAction("com.fennetor.merchant2.fahuosuc");
										activity.sendBroadcast(intent);
									}
								})
								.create();
						// Not cancelable, like the other status dialogs, so the back key cannot
						// skip the OK action.
						dialog.setCancelable(false);
						dialog.show();
					}else if(order.getStatus().byteValue() == 2){
						AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle(R.string.complete_order_successful)
								.setMessage(notice)
								.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										activity.setResult(Activity.RESULT_OK);
										activity.finish();
									}
								})
								.create();
						dialog.setCancelable(false);
						dialog.show();
					}else if(order.getStatus().byteValue() == 0){
						AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle("提示")
								.setMessage("放单成功")
								.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										activity.setResult(Activity.RESULT_OK);
										activity.finish();
									}
								})
								.create();
						dialog.setCancelable(false);
						dialog.show();
					}else {
						AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle("提示")
								.setMessage(notice)
								.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										activity.setResult(Activity.RESULT_OK);
										activity.finish();
									}
								})
								.create();
						dialog.setCancelable(false);
						dialog.show();

					}

					// Set whenever an order came back, whichever dialog was chosen. It is set as
					// soon as the dialog is shown, not when OK is pressed.
					AppUtils.getSession().setNeedRefresh(true);
				}
			}
		} else {
			String statusMessage = (String) result
					.get("STATUS_MESSAGE");
			// On failure, the server's STATUS_MESSAGE is shown and the activity stays open.
			Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
		}
	}

}
