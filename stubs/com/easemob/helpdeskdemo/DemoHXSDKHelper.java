/*
 * Stand-in for the Easemob customer-service demo module, which is not in this tree and not served here: the helper that sets up the chat SDK
 * and keeps the chat account. It keeps what it is given; logout logs out of the stand-in chat
 * service (EMChatManager).
 */
package com.easemob.helpdeskdemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

public class DemoHXSDKHelper {
    private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

    private Context context;
    private String packageName;
    private String appKey;
    private OnNotificationClickListener onNotificationClickListener;
    private OnMessageNotifyListener onMessageNotifyListener;
    private String hxId;
    private String password;

    private DemoHXSDKHelper() {
    }

    public static DemoHXSDKHelper getInstance() {
        return instance;
    }

    public void onInit(Context context, String packageName, String appKey, OnNotificationClickListener listener) {
        this.context = context;
        this.packageName = packageName;
        this.appKey = appKey;
        this.onNotificationClickListener = listener;
    }

    public void setOnMessageNotifyListener(OnMessageNotifyListener listener) {
        this.onMessageNotifyListener = listener;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void logout(EMCallBack callBack) {
        EMChatManager.getInstance().logout();
        hxId = null;
        password = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }
}
