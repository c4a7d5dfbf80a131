/*
 * Lets a delivery user submit an invite code. The submit click rejects an empty code, records an
 * analytics event with the code and starts InviteSubmitTask. The task shows loading, sends the
 * current user's id and the code through handler07 off the main thread, and then acts back on the
 * main thread. On success it stores any returned user in the session and prefs and closes with
 * RESULT_OK; otherwise it shows the server's message.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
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
import unnamed.ServerApi;
import unnamed.Prefs;

@ContentView(R.layout.add_my_invite)
public class AddMyInviteActivity extends ParentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAppBar("输入邀请码");
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inviteCode = ((EditText)findViewById(R.id.et_invite_code)).getText().toString();
				// An empty code is rejected here, and no request is sent.
				if (inviteCode == null || inviteCode.length() == 0) {
					Toast.makeText(AddMyInviteActivity.this, "请输入邀请码", Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("invite_deliver_code", inviteCode);
					// The Umeng event records the entered code before the request is made.
					MobclickAgent.onEvent(AddMyInviteActivity.this, "input_invite_code", map);
					new InviteSubmitTask(inviteCode).execute();
				}
			}
		});
	}
	
	/**
	 * A new task is built for every submit because an AsyncTask instance can execute only once.
	 */
	public class InviteSubmitTask extends AsyncTask<Void, Void, Map<String,Object>>{

		String inviteCode;
		
		InviteSubmitTask(String inviteCode) {
			this.inviteCode = inviteCode;
		}
		
		@Override
		protected void onPreExecute() {
			showLoading("");
			super.onPreExecute();
		}
		
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// Runs off the main thread; the request carries the current delivery user's id and the
			// code.
			ServerApi handler = RequestFactory.getHandler07();
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("DELIVER_USER_ID", AppUtils.getCurrentDeliverUser().getId());
			requestMap.put("PARA_INVITE_CODE", inviteCode);
			Map<String, Object> responseMap = handler.sendRequest(requestMap);
			System.out.println("responseMap:"+responseMap);
			return responseMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> responseMap) {
			handleInviteResult(responseMap);
		}
		
		protected void handleInviteResult(Map<String, Object> responseMap) {
			dismissLoading();
			// STATUS 0 means the code was accepted; any other value shows STATUS_MESSAGE and keeps
			// the screen open for another try.
			int statusCode = (Integer) responseMap.get("STATUS");
			if (statusCode == 0) {
				// When the response carries a DeliverUser, it first replaces the session user, and
				// Prefs.saveUserInfo is called after that.
				DeliverUser deliverUser = (DeliverUser) responseMap.get("DELIVER_USER");
				if (deliverUser != null) {
					AppUtils.getSession().setUser(deliverUser);
					Prefs.saveUserInfo();
				}
				setResult(Activity.RESULT_OK);
				AddMyInviteActivity.this.finish();
			} else {
				String msg = (String) responseMap.get("STATUS_MESSAGE");
				Toast.makeText(AddMyInviteActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
