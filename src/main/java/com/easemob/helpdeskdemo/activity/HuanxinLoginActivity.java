/*
 * Takes chat parameters from the launching intent, makes sure the Huanxin (EMChat) session is
 * logged in and its local conversations are loaded, then opens ChatActivity with the same
 * parameters. If a session already exists, conversations load on a background thread and the chat
 * opens straight away. Otherwise the AlertDialog activity is started for a result, and a RESULT_OK
 * reply triggers login with the credentials from the extras. On each failure path the user sees a
 * toast, the result carries hxloginSucceed false, and the activity finishes. The progressShow flag
 * is shared by the dialog's cancel listener and the login callbacks.
 */
package com.easemob.helpdeskdemo.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.helpdeskdemo.DemoHXSDKHelper;

//环信登录及进入会话页面
public class HuanxinLoginActivity extends BaseActivity {
	
	/**
	 * onActivityResult logs in only when this request code comes back with RESULT_OK.
	 */
	public static final int REQUEST_CODE_SETNICK = 1;
	private String currentUsername ;
	private String currentPassword ;
	/**
	 * Set to true just before login and cleared when the dialog is cancelled; the login callbacks
	 * act only while it is still true, so a cancelled attempt ignores a later success or error.
	 */
	private boolean progressShow;
	private static final int sleepTime = 2000;
	private ProgressDialog progressDialog = null;
	SharedPreferences sharedPreferences;
	
	/**
	 * These fields are filled from the incoming extras in onCreate and handed unchanged to
	 * ChatActivity by buildIntent.
	 */
	private String predefinedMessage;
	private Long orderID;
	private String chatToUser;
	private String chatToUserName;
	private String chatFromUserName ;
	private String chatToUserPhoneNumber ;
	private String chatFromUserPhotoUrl ;
	private String chatToUserPhotoUrl;
	private byte linquChatType;
	private String messageTemplate;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        predefinedMessage=intent.getStringExtra("pre_message");
		// If the extra is absent, the order id defaults to 0.
		orderID = intent.getLongExtra("order_id", 0);
		chatToUser=intent.getStringExtra("chat_to_huanxin_id");
		chatToUserName=intent.getStringExtra("chat_to_name");
		chatFromUserName=intent.getStringExtra("chat_from_name");
		chatToUserPhoneNumber=intent.getStringExtra("chat_to_phone_number");
		chatFromUserPhotoUrl=intent.getStringExtra("chat_from_user_icon");
		chatToUserPhotoUrl=intent.getStringExtra("chat_to_user_icon");
		// If the extra is absent, the type defaults to 0, which selects the customer-service
		// progress text in onActivityResult.
		linquChatType=intent.getByteExtra("linqu_chat_type", (byte)0);
		messageTemplate=intent.getStringExtra("message_template");
        
        sharedPreferences = this.getSharedPreferences("shared",
     			MODE_PRIVATE);
        
        //环信的用户信息
        currentUsername = intent.getStringExtra("chat_from_huanxin_id");
	     currentPassword = intent.getStringExtra("chat_from_huanxin_password");
	     
	     // Login can't be attempted without both credentials, so the activity closes at once; the
	     // return keeps the rest of onCreate from running after finish().
	     if(currentUsername==null || currentPassword==null){
     		Toast.makeText(getApplicationContext(), "聊天帐号错误", Toast.LENGTH_LONG).show();
	     	finish();
	     	return;
	     }
	     
	     
		// 已登录环信，直接进入会话页面
   		if (EMChat.getInstance().isLoggedIn()) {
	   		   // ** 免登陆情况 加载所有本地会话
   			
   			//初始化聊天界面，直接进入聊天室，无需再次登陆
   			    
	   		final ProgressDialog pd = new ProgressDialog(this);
	   	  	pd.setCanceledOnTouchOutside(false);
	   		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
	   		    @Override
	   		    public void onCancel(DialogInterface dialog) {
	   		        progressShow = false;
	   		    }
	   		});
	   		pd.setMessage("聊天连线中...");
	   		pd.show();
	   		// loadAllConversations runs off the UI thread, so dismissing the dialog and starting
	   		// activities are posted back with runOnUiThread.
	   		new Thread(new Runnable() {
				public void run() {
			        try {
			            EMChatManager.getInstance().loadAllConversations();
			        } catch (Exception e) {
			        	e.printStackTrace();
			           HuanxinLoginActivity.this.runOnUiThread(new Runnable() {
			               public void run() {
			                   pd.dismiss();
			                   // Logging out sends the next attempt through the login path; the
			                   // result code is still RESULT_OK, so the caller must read
			                   // hxloginSucceed to detect the failure.
			                   DemoHXSDKHelper.getInstance().logout(null);
			                   Toast.makeText(getApplicationContext(), "聊天初始化失败", Toast.LENGTH_LONG).show();
			       				Intent result = new Intent();
			       				result.putExtra("hxloginSucceed", false);
			       				setResult(BaseActivity.RESULT_OK, result);
			       				finish();
			               }
			            });
			            // The return skips the post below that would otherwise open ChatActivity
			            // after the failure.
			            return;
			        }
	        
		        // 跳转到会话页面
			        HuanxinLoginActivity.this.runOnUiThread(new Runnable() {
		               public void run() {
		            	   // The dialog may already be gone, because the back key can still cancel
		            	   // it; only outside touches are blocked.
		            	   if (pd!=null&&pd.isShowing()) {
		            	     pd.dismiss();
			               }
		                   //结束此登陆页面，进入会话页面
		                   startActivity(buildIntent());
		                   finish();
		               }
		            });
					
				}
			}).start();
	        
   		}else{
   			//加载登陆的界面
   			startActivityForResult(new Intent(this, AlertDialog.class), REQUEST_CODE_SETNICK);
   		} 		
        
	 
    }
	
	 /**
	  * Copies every stored extra for ChatActivity; chatToUser is put twice, as "userId" and as
	  * "chat_to_huanxin_id".
	  */
	 private Intent buildIntent(){
		Intent intent=new Intent(HuanxinLoginActivity.this,ChatActivity.class);
		
			intent.putExtra("userId", chatToUser)
			.putExtra("pre_message", predefinedMessage)
			.putExtra("order_id", orderID)
			.putExtra("chat_to_huanxin_id", chatToUser)
			.putExtra("chat_to_name", chatToUserName)
			.putExtra("chat_from_name", chatFromUserName)
			.putExtra("chat_from_user_icon", chatFromUserPhotoUrl)
			.putExtra("chat_to_user_icon", chatToUserPhotoUrl)
			.putExtra("chat_to_phone_number", chatToUserPhoneNumber)
			.putExtra("linqu_chat_type", linquChatType)
			.putExtra("message_template", messageTemplate);
		
	    return intent;
	    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	// 登录dialog返回后登录环信
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SETNICK) {
			// The flag is reset before the dialog appears, so a cancel from an earlier attempt
			// doesn't block this one.
			progressShow = true;
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressShow = false;
				}
			});
			String message="正在联系客服,请稍等...";
			// For example, type 1 picks the second text, and type 2 or any other unmatched value
			// keeps the default set above.
			switch (linquChatType) {
			case 0:
				message="正在联系客服,请稍等...";
				break;
			case 1:
				message="正在联系小邻哥,请稍等...";
				break;
			case 3:
				message="正在联系用户,请稍等...";
				break;
			}
			pd.setMessage(message);
			pd.show();

			System.currentTimeMillis();
			
			// Login is asynchronous, and its outcome arrives through the EMCallBack methods below.
			EMChatManager.getInstance().login(currentUsername, currentPassword,
	                   new EMCallBack() {

	                       @Override
	                       public void onSuccess() {
	                    	   if(progressShow){
	    	                    // 登陆成功，保存用户名密码 
	    							DemoHXSDKHelper.getInstance().setHXId(currentUsername);
	    							DemoHXSDKHelper.getInstance().setPassword(currentPassword);
	    	                      
	    	                    	try {
	    				                // ** 第一次登录或者之前logout后再登录，加载所有本地会话
	    								EMChatManager.getInstance().loadAllConversations();
	    				                }catch (Exception e) {
	    				                	e.printStackTrace();
	    				                   HuanxinLoginActivity.this.runOnUiThread(new Runnable() {
	    				                       public void run() {
	    				                           pd.dismiss();
	    				                    	   DemoHXSDKHelper.getInstance().logout(null);
	    				                           Toast.makeText(getApplicationContext(), "聊天初始化失败", Toast.LENGTH_LONG).show();
	    				       						
	    				       						Intent result = new Intent();
	    				       						result.putExtra("hxloginSucceed", false);
	    				       						setResult(BaseActivity.RESULT_OK, result);
	    				       						finish();
	    				                       									                				                     
	    				                       }
	    				                    });
	    						        return;
	    						       }
											
										
	    						    //跳转到会话页面
	    								if (!HuanxinLoginActivity.this.isFinishing())
	    									pd.dismiss();
	    								//结束此登陆页面，进入会话页面
	    								HuanxinLoginActivity.this.startActivity(buildIntent());
	    			                    finish();
	                    	   }										
	                       }

	                       @Override
	                       public void onProgress(int progress, String status) {
	                       }

	                       @Override
	                       public void onError(int code,final String message) {
	                    	   // If the dialog was cancelled, errors are ignored and the activity
	                    	   // stays open.
	                    	   if(progressShow){
	    	                       HuanxinLoginActivity.this.runOnUiThread(new Runnable() {
	    	                               public void run() {
	    	                                   pd.dismiss();
	    	                                   // The SDK's message goes only to the log under the
	    	                                   // tag linqu-debug; the toast always shows the same
	    	                                   // fixed text.
	    	                                   Log.i("linqu-debug"," error "+ message);
	    	                   				   Toast.makeText(getApplicationContext(), "聊天初始化失败", Toast.LENGTH_SHORT).show();
	    	                   				   Intent result = new Intent();
	    				       				   result.putExtra("hxloginSucceed", false);
	    				       				   setResult(BaseActivity.RESULT_OK, result);
	    				       				   finish();
	    	                           }
	    	                   });
	                    	   }
	                       }
	                   });
		}
	}

}
