/*
 * Shows a delivery order passed in by the calling screen so the merchant can review it, fill in or
 * pick sender and receiver contacts, add a remark and an optional goods price, and then submit it.
 * setupData reads the order, the coupon list and a balance map from intent extras and fills the
 * views. The contact pickers return through onActivityResult to readContact, which writes both the
 * views and the shared order field. doConfirm checks the four contact fields and saves the
 * receiver into a JSON history preference. If the balance covers the delivery fee it runs
 * SubmitOrderTask, otherwise it offers a recharge; onEvent either applies a remark or reruns
 * QueryBalanceTask to refresh the shared balance.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltalor.base.Controller;
import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;
import com.google.gson.Gson;
import com.fennetor.entity.HistoryAddress;
import com.fennetor.frame.ParentActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsRequest;
import com.welrotra.datatype.UserAddress;
import com.welrotra.datatype.commerce.Coupon;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.PurchaseAction;
import unnamed.MerchantBalanceHandler;
import unnamed.RequestFactory;
import unnamed.Prefs;
import unnamed.AppUtils;

/**
 * 代买订单提交界面
 *
 */
public class ShipForMeActivity extends ParentActivity {
	/**
	 * Coupon list from the intent; when it is null the "no coupons" text is shown, and otherwise
	 * only its size is displayed.
	 */
	private ArrayList<Coupon> coupons;
	/**
	 * Order being edited, changed in place by every handler; its first daisong item holds the
	 * receiver data, and a successful submit replaces it with the server's order.
	 */
	private Order order;
	/**
	 * Goods price input, parsed by doConfirm only when it is not empty.
	 */
	@ViewInject(R.id.et_product_price)
	EditText productPrice;
	/**
	 * Toggle icon whose tag, 0 or 1, stores the on/off state that doConfirm uses to choose the
	 * destination pay way.
	 */
	ImageView chooseIcon;
	/**
	 * Starts at 0.0, is replaced from the intent map and later by QueryBalanceTask, and may become
	 * null, which doConfirm treats as not enough money.
	 */
	Double balance =0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_ship_for_me);
	}

	@Override
	protected void setupView() {
		setTitleBarWithText("订单确认", "充值", true);
	}

	/**
	 * Every click routed to this listener opens RechargeActivity.
	 */
	@Override
	public void onClick(View v) {
		toaster.startActivity(RechargeActivity.class,false);
	}

	@Override
	protected void setupData() {

		// The caller must supply these three extras, because the order and the balance map are
		// dereferenced without null checks.
		order = (Order) getIntent().getSerializableExtra("serialize_param");
		coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("serialize_wparam");   //优惠券
		
		// Only the first item is ever used here, so the order must contain at least one.
		DaisongOrderItem daisongOrderItem = order.getDaisongOrderItems().get(0);
		toaster.setText(R.id.productName, daisongOrderItem.getProductName());     //商品名称
		if (!TextUtils.isEmpty(order.getCustomerAddress())) {
			toaster.setText(R.id.sendAddress, order.getCustomerAddress());    //发货地址
		}
		toaster.setText(R.id.sendCustomerName, order.getCustomerName());  //发送联系人
		toaster.setText(R.id.sendCustomerPhone, order.getCustomerPhone());   //联系人电话
		toaster.setText(R.id.deliverTime, order.getDeliverTime());    //配送时间
		// The fee is joined to the text as is, e.g. 5.0 shows as "5.0元".
		toaster.setText(R.id.deliverFee, order.getDeliverFee() + "元");   //配送费用

		//优惠券
		if (coupons != null) {
			toaster.setText(R.id.pickCoupon, coupons.size() + "张可用");
		} else {
			toaster.setText(R.id.pickCoupon, "无可用优惠券");
		}

		//收货地址
		if (!TextUtils.isEmpty(daisongOrderItem.getDestAddress())) {
			toaster.setText(R.id.receiveAddress,daisongOrderItem.getDestAddress());
		}
		if (!TextUtils.isEmpty(daisongOrderItem.getDestName())) {
			toaster.setText(R.id.receiveCustomerName,daisongOrderItem.getDestName());
		}
		if (!TextUtils.isEmpty(daisongOrderItem.getDestPhone())) {
			toaster.setText(R.id.receiveCustomerPhone,daisongOrderItem.getDestPhone());
		}

		if (!TextUtils.isEmpty(order.getComment())) {
			toaster.setText(R.id.remarkStatus, order.getComment());
		}

		Map<String, Object> mapData = (Map<String, Object>) getIntent().getSerializableExtra("serialize_dwparam");

		// The map must hold "money" as a Double; if the key is missing, balance becomes null and
		// the label keeps its layout text.
		balance = (Double) mapData.get("money");

		// Always prints two decimals with no padding, e.g. 12.5 becomes "12.50" and 0.0 becomes
		// "0.00".
		DecimalFormat df = new DecimalFormat("######0.00");
		if (balance != null) {
			toaster.setText(R.id.rechargeBalance,"账户余额：" + df.format((Double) balance) + "元");
		}
		chooseIcon = (ImageView) findViewById(R.id.iv_choose);
		// Tag 0 is the starting unchecked state that both the toggle handler and doConfirm rely
		// on.
		chooseIcon.setTag(0);
		findViewById(R.id.ll_choose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shiFouShouKuanOnClick(v);
			}
		});
		
	}
	
	public void shiFouShouKuanOnClick(View v) {
		// Flips the tag between 0 and 1 and swaps the background drawable to match; the tag is
		// parsed through toString because setTag stores Integer objects.
		if(Integer.valueOf(chooseIcon.getTag().toString()) == 0) {
			chooseIcon.setBackgroundResource(R.drawable.add_category_f);
			chooseIcon.setTag(1);
		} else {
			chooseIcon.setBackgroundResource(R.drawable.add_category_n);
			chooseIcon.setTag(0);
		}
		
	}

	@OnClick(R.id.ll_send_contact)
	public void doSendContact(View v) {
		// Request code 1 tells onActivityResult to fill the sender from the picked contact.
		Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(i, 1);
	}

	@OnClick(R.id.ll_receive_contact)
	public void doReceiveContact(View v) {
		Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 2 tells onActivityResult to fill the receiver instead.
		startActivityForResult(i, 2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are read, so a cancelled pick leaves every field unchanged.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				Uri contactUri = data.getData();
				// The cursor over the picked contact is moved to its row before readContact reads
				// its columns.
				Cursor cursor = managedQuery(contactUri, null, null, null, null);
				cursor.moveToFirst();
				readContact(cursor, 1);
			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				Uri contactUri = data.getData();
				Cursor cursor = managedQuery(contactUri, null, null, null, null);
				cursor.moveToFirst();
				readContact(cursor, 2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up the phone rows of the contact when HAS_PHONE_NUMBER is positive and uses type to
	 * choose the sender or receiver views and order fields. Because each row overwrites the
	 * previous one, a contact with several numbers ends up with the last number.
	 */
	private String readContact(Cursor cursor, int type) {
		// 更新界面上面显示的联系人信息
		String phoneNumber = "";

		// READ_CONTACTS
		boolean hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0;
		if (hasPhone) {
			String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// READ_CONTACTS
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id // WHERE
																					// 语句
					, null, null);

			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					// Spaces are removed, e.g. "138 0000 0000" becomes "13800000000".
					phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
							.replace(" ", "");

					String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					if (1 == type) {
						toaster.setText(R.id.sendCustomerPhone, phoneNumber);
						toaster.setText(R.id.sendCustomerName, name);

						order.setCustomerPhone(phoneNumber);
						order.setCustomerName(name);

					} else if (2 == type) {
						toaster.setText(R.id.receiveCustomerPhone, phoneNumber);
						toaster.setText(R.id.receiveCustomerName, name);

						order.getDaisongOrderItems().get(0).setDestPhone(phoneNumber);
						order.getDaisongOrderItems().get(0).setDestName(name);

					}

					phones.moveToNext();
				}

				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}

		return "";
	}

	@Override
	protected void sendRequest() {
	}

	@Override
	public void onEvent(int enventID, Object data) {
		// Event 0 carries remark text, and empty text is ignored so the existing comment stays;
		// any other event id reloads the balance.
		if (enventID == 0) {
			String txt = data.toString();
			if (!TextUtils.isEmpty(txt)) {
				toaster.setText(R.id.remarkStatus, txt);
				order.setComment(txt);
			}

		} else {
			new QueryBalanceTask().execute();
		}
	}

	@OnClick(R.id.ll_remark)
	public void doRemark(View v) {
		// Passes the current comment so the remark screen can show it.
		toaster.startActivityWithString(ShipForMeRemarkActivity.class, order.getComment(), false);
	}

	@OnClick(R.id.btn_now_order)
	public void doConfirm(View btnView) {
		// The fields are checked in the order sender name, sender phone, receiver phone, receiver
		// name. The first empty one shows a toast and stops, while the fields already checked stay
		// written to the order.
		String sendName = ((EditText) findViewById(R.id.sendCustomerName)).getText().toString();   //发货联系人姓名
		if (TextUtils.isEmpty(sendName)) {
			toaster.showToast("请输入发货人姓名");
			return;
		} else {
			order.setCustomerName(sendName);
		}

		String sendPhone = ((EditText) findViewById(R.id.sendCustomerPhone)).getText().toString();  //发货人电话

		if (TextUtils.isEmpty(sendPhone)) {
			toaster.showToast("请输入发货人电话");
			return;
		} else {
			order.setCustomerPhone(sendPhone);
		}

		String receivePhone = ((EditText) findViewById(R.id.receiveCustomerPhone)).getText().toString();  //收货人电话
		if (TextUtils.isEmpty(receivePhone)) {
			toaster.showToast("请输入收货人电话");
			return;
		} else {
			order.getDaisongOrderItems().get(0).setDestPhone(receivePhone);
		}

		String receiveName = ((EditText) findViewById(R.id.receiveCustomerName)).getText().toString();  //收货人姓名
		if (TextUtils.isEmpty(receiveName)) {
			toaster.showToast("请输入收货人姓名");
			return;
		} else {
			order.getDaisongOrderItems().get(0).setDestName(receiveName);
		}
		
		// The history is saved before the balance check, so the receiver is recorded even if no
		// submit follows.
		saveAddressHistory(order);
		
		order.setPayWay((byte)3);
		order.setCustomerId(Prefs.getLong("MERCHANT_ID"));
		
		
		// Example: a balance of 10.0 with a fee of 8.0 goes on to submit, while a balance of 5.0
		// or null opens the recharge dialog.
		if(balance != null && balance >= order.getDeliverFee()) {
			if (!TextUtils.isEmpty(productPrice.getText().toString())) {
				// Text that cannot be parsed, such as "abc", aborts with a toast; an empty field
				// leaves the item price unchanged.
				try {
					order.getDaisongOrderItems().get(0).setPrice(Double.valueOf(productPrice.getText().toString()));
				} catch (NumberFormatException e) {
					toaster.showToast("请输入配送物品价格");
					return;
				}
			}

			// A non-zero tag means the toggle is on: the price becomes required and the
			// destination pay way is 1, otherwise it is 2.
			if(chooseIcon.getTag() != null && Integer.valueOf(chooseIcon.getTag().toString()) != 0) {
				if(TextUtils.isEmpty(productPrice.getText().toString())) {
					toaster.showToast("请输入配送物品价格");
					return;
				}
				order.setDestPayway((byte)1);
			} else {
				order.setDestPayway((byte)2);
			}
			new SubmitOrderTask().execute();
		} else {
			new AlertDialog.Builder(ShipForMeActivity.this).setTitle("提示").setMessage("账户余额不足，请充值")
					.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							toaster.startActivity(RechargeActivity.class,false);
						}
					}).create().show();
		}
	}

	/**
	 * 保存历史地址
	 */
	private void saveAddressHistory(Order order2) {
		// Builds the history entry from the receiver fields of the first item, with the community
		// name left blank.
		UserAddress userAddress = new UserAddress();
		DaisongOrderItem daisongOrder = order2.getDaisongOrderItems().get(0);
		userAddress.setCommunityName("");
		userAddress.setStreet(daisongOrder.getDestAddress());
		userAddress.setLongitude(daisongOrder.getDestLongitude());
		userAddress.setLatitude(daisongOrder.getDestLatitude());
		userAddress.setContactName(daisongOrder.getDestName());
		userAddress.setContactPhone(daisongOrder.getDestPhone());

		Gson gson = new Gson();
		String userToken = toaster.getPreference("KEY_HISTORY_ADDRESS");
		HistoryAddress history = null;
		// An empty preference starts a new history; otherwise the stored JSON is parsed.
		if(TextUtils.isEmpty(userToken)){
			history = new HistoryAddress();
		}else{
			history = gson.fromJson(userToken,HistoryAddress.class);
		}

		boolean shouldSave = true;
		// Entries count as duplicates when street, name and phone joined together match with
		// spaces removed, e.g. "A St"+"Li"+"1 2" matches "ASt"+"Li"+"12".
		for (UserAddress addr : history.getAddressList()) {
			String addressStr1 = addr.getStreet() + addr.getContactName() + addr.getContactPhone();
			String addressStr2 = userAddress.getStreet() + userAddress.getContactName()
					+ userAddress.getContactPhone();

			addressStr1 = addressStr1.replace(" ","");
			addressStr2 = addressStr2.replace(" ","");
			logger.e("addressStr1 ---->" + addressStr1);
			logger.e("addressStr2 ---->" + addressStr2);

			if (addressStr1.equals(addressStr2)) {
				shouldSave = false;
				break;
			}
		}
		if (shouldSave) {
			// New entries go to the front, so the list runs from newest to oldest.
			history.getAddressList().add(0, userAddress);
			String jsonData = gson.toJson(history,HistoryAddress.class);
			logger.e(jsonData);
			toaster.savePreference("KEY_HISTORY_ADDRESS", jsonData);
		}
	}

	/**
	 * Sends the MerchantPurchase request off the UI thread and handles the reply on the UI thread.
	 */
	class SubmitOrderTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return submitOrder(params);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			handleSubmitResult(result);
		}

		@Override
		protected void onPreExecute() {
			showCancelableLoading("正在下单中...", false);
			super.onPreExecute();
		}

		protected Map<String, Object> submitOrder(Void... params) {
			Map<String, Object> requestMap = new HashMap<String, Object>();
			// Sends the shared order field as it stands when the background work runs.
			requestMap.put("ORDER", order);

			PurchaseAction action = PurchaseAction.getInstance();
			action.m_actionType = CsRequest.ActionType.MerchantPurchase;
			return action.sendRequest(requestMap);
		}

		protected void handleSubmitResult(Map<String, Object> result) {
			dismissLoadingDialog();

			// STATUS must be present in the result, and 0 means success.
			int status = (Integer) result.get("STATUS");
			if (status == 0) {
				Order o = (Order) result.get("ORDER");

				// Replaces the local order with the one returned by the server.
				order = o;
				AlertDialog dialog = new AlertDialog.Builder(ShipForMeActivity.this).setTitle("提示").setMessage("您已提交成功，请等待小邻哥接单")
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Confirming closes both this screen and ShipForMeStepOneActivity,
								// which ends the flow.
								Controller.getInstance().finishActivity(ShipForMeStepOneActivity.class);  //结束掉代买发货的第一步的activity
								finish();
							}
						}).create();

				// The dialog is shown only while the activity is not finishing, because a dialog
				// needs a live window.
				if (!isFinishing()) {
					dialog.show();
				}
			} else {
				String errorMessage = null;

				errorMessage = (String) result.get("ERROR_MESSAGE");
				// Falls back to a generic failure text when the server sends no message.
				if (errorMessage == null) {
					errorMessage = "订购失败";
				}
				AlertDialog dialog = new AlertDialog.Builder(ShipForMeActivity.this).setTitle("订购失败")
						.setMessage(errorMessage)
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// A failure also closes the screen once the dialog is confirmed.
								finish();
							}
						}).create();
				if (!isFinishing()) {
					dialog.show();
				}
			}
		}
	}
	/**
	 * Fetches the balance for the session's merchant id and updates the balance field and its
	 * label.
	 */
	class QueryBalanceTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return loadBalance(params);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			showBalance(result);
		}

		@Override
		protected void onPreExecute() {
			// The loading indicator is shown before the request starts and is dismissed in
			// showBalance.
			showDefaultLoading();
			super.onPreExecute();
		}

		protected Map<String, Object> loadBalance(Void... params) {
			Map<String, Object> requestMap = new HashMap<String, Object>();

			requestMap.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());

			MerchantBalanceHandler handler = (MerchantBalanceHandler) RequestFactory.getHandler19();
			return handler.sendRequest(requestMap);
		}

		protected void showBalance(Map<String, Object> result) {
			dismissLoadingDialog();
			// On success, balance takes the value under the RAMAIN_RECHARGE_MERCHANT_MONEY key; if
			// that value is null, the label keeps its old text.
			if ((Integer) result.get("STATUS") == 0) {
				balance = (Double) result.get("RAMAIN_RECHARGE_MERCHANT_MONEY");

				DecimalFormat df = new DecimalFormat("######0.00");
				if (balance != null) {
					toaster.setText(R.id.rechargeBalance,"账户余额：" + df.format((Double) balance) + "元");
				}
			} else {
				// On failure, balance keeps its previous value and the server's STATUS_MESSAGE is
				// shown as a long toast.
				String errorMessage = (String) result.get("STATUS_MESSAGE");
				Toast.makeText(ShipForMeActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
