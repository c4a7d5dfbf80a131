/*
 * Shows the current user's invite code and sets up a WeChat API client on creation. Each of the
 * two share buttons only records its own analytics event through MobclickAgent.
 */
package com.fennetor.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.datatype.DeliverUser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppUtils;

@ContentView(R.layout.invite_friends)
public class InviteFriendsActivity extends ParentActivity {
    private TextView inviteCodeText;
    private ImageButton wechatButton;
    private ImageButton friendsButton;
    private IWXAPI wxApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAppBar("邀请好友");
        // The same app id string goes to createWXAPI and to registerApp; true asks the SDK to
        // check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        inviteCodeText = (TextView) findViewById(R.id.tv_invite_code);
        DeliverUser user = AppUtils.getCurrentDeliverUser();
        inviteCodeText.setText(user.getInviteCode());
        wechatButton = (ImageButton) findViewById(R.id.ib_wechat);
        friendsButton = (ImageButton) findViewById(R.id.ib_friends);
        // Records the invite_wx_friend event; no share request is sent from this listener.
        wechatButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MobclickAgent.onEvent(InviteFriendsActivity.this, "invite_wx_friend");
            }
        });
        // Records only the invite_wx_timeline event.
        friendsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MobclickAgent.onEvent(InviteFriendsActivity.this, "invite_wx_timeline");
            }
        });
    }
}
