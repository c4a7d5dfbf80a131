/*
 * Collects the old, new and confirmation passwords from a form, checks them when save is tapped,
 * and sends the change through a background task. The checks run in order: all three fields
 * non-blank, new password 6 to 16 characters, confirmation equal to the new one. Each failed check
 * shows a dismiss-only alert and stops there. When all pass, the click logs an analytics event and
 * starts ChangePasswordTask. The task shows a loading indicator, sends the session user's id and
 * both passwords through RequestFactory.getHandler13() off the main thread, then hides the
 * indicator. It then either shows a success dialog that closes the screen or toasts the returned
 * message.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.DeliverUser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.RequestFactory;

@ContentView(R.layout.change_password)
public class ChangePasswordActivity extends ParentActivity {

	EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAppBar("修改密码");
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_password_confirm);
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank check trims each field, so input made only of spaces counts as empty.
				if ((oldPasswordInput.getText().toString() == null)
						|| (oldPasswordInput.getText().toString().trim().length() <= 0)
						|| (newPasswordInput.getText().toString() == null)
						|| (newPasswordInput.getText().toString().trim().length() <= 0)
						|| (confirmPasswordInput.getText().toString() == null)
						|| (confirmPasswordInput.getText().toString().trim()
								.length() <= 0)) {
					new AlertDialog.Builder(ChangePasswordActivity.this)
							.setTitle("找输入密码!")
							.setPositiveButton(R.string.alert_dialog_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

										}
									}).create().show();
				} else if ((newPasswordInput.getText().toString() != null)
						&& ((newPasswordInput.getText().toString().length() < 6) || (newPasswordInput
								.getText().toString().length() > 16))) {
					// Reached only when all three fields are non-blank. The length here counts the
					// untrimmed text, so five characters fail, sixteen pass, and " abc  " (six
					// characters with spaces) also passes.
					new AlertDialog.Builder(ChangePasswordActivity.this)
							.setTitle("请输入6-16位密码!")
							.setPositiveButton(R.string.alert_dialog_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

										}
									}).create().show();
				} else if (!(confirmPasswordInput.getText()
						.toString().equals(newPasswordInput.getText()
						.toString()))) {
					// The comparison is exact and untrimmed, so "abc123" against "abc123 " is
					// treated as a mismatch.
					new AlertDialog.Builder(ChangePasswordActivity.this)
							.setTitle("两次密码输入不一致!")
							.setPositiveButton(R.string.alert_dialog_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

										}
									}).create().show();
				} else {
					MobclickAgent.onEvent(ChangePasswordActivity.this,
							"change_pwd");
					// The passwords are passed exactly as typed, without trimming. execute() gets
					// no DeliverUser arguments, so doInBackground never reads its varargs.
					new ChangePasswordTask(ChangePasswordActivity.this,
							oldPasswordInput.getText().toString(),
							newPasswordInput.getText().toString())
							.execute();
				}
			}

		});
	}

	public class ChangePasswordTask extends AsyncTask<DeliverUser, Void, Map<String, Object>> {
		/**
		 * Used only as the context for the failure toast.
		 */
		protected Activity activity;
		private String oldPassword;
		private String newPassword;

		public ChangePasswordTask(Activity activity, String oldPassword,
				String newPassword) {
			this.activity = activity;
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts. It is paired with dismissLoading in
			// onPostExecute, which runs whatever the outcome.
			showLoading("正在更新"); 
			super.onPreExecute();
			Log.d("SendChangePasswordTask", "onPreExecute");
		}

		@Override
		protected Map<String, Object> doInBackground(DeliverUser... user) {
			Log.d("SendChangePasswordTask", "doInBackground");
			Map<String, Object> inParams = new HashMap<String, Object>();
			// The user id comes from the current session at send time, not from the form.
			inParams.put("DELIVER_USER_ID",
					AppUtils.getSession().getUser()
							.getId());
			inParams.put("DELIVER_OLD_PASSWORD", this.oldPassword);
			inParams.put("DELIVER_NEW_PASSWORD", this.newPassword);
			// The response map is handed unchanged to onPostExecute.
			return RequestFactory.getHandler13().sendRequest(inParams);
		}

		@Override
		protected void onPostExecute(Map<String, Object> outParams) {
			Log.d("UpdateUserAsyncTask", "onPostExecute");
			dismissLoading();
			// A STATUS of 0 is success; any other value leaves the form open so the user can try
			// again.
			if (((Integer) outParams.get("STATUS")).intValue() == 0) {
				new AlertDialog.Builder(ChangePasswordActivity.this)
						.setTitle("密码修改成功!")
						.setPositiveButton(R.string.alert_dialog_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										// The screen closes only after the user confirms the
										// success dialog.
										finish();
									}
								}).create().show();
			} else {
				String errorMessage = ((String) outParams.get("STATUS_MESSAGE"));
				Toast.makeText(this.activity, errorMessage, Toast.LENGTH_LONG)
						.show();
			}

		}
	}
}
