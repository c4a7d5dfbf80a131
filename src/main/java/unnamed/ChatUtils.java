/*
 * Singleton that connects the chat SDK to the app's screens. init stores a context, picks an app
 * key by channel index, and registers this object as both the message-notify listener and the
 * notification-click listener. The two buildChatIntent overloads build chat Intents: one targets
 * customer support using stored preferences, the other targets a given user using the session
 * merchant. startLogin, startChat and onNotificationClick all go through these overloads. init
 * must run before any notification callback, because the callbacks use the stored context. Unread
 * counts live in Prefs keyed by chat ID: onLatestMessageNotify writes them, and each
 * buildChatIntent writes 0 for the current support ID.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.helpdeskdemo.DemoHXSDKHelper;
import com.easemob.helpdeskdemo.activity.ChatActivity;
import com.easemob.helpdeskdemo.activity.HuanxinLoginActivity;
import com.easemob.helpdeskdemo.utils.CommonUtils;

public class ChatUtils implements OnMessageNotifyListener, OnNotificationClickListener {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static ChatUtils instance;
    Context context;
    String appKey = "YOUR_ORG#YOUR_APP";

    private ChatUtils() {

    }

    public static ChatUtils getInstance() {
        if (instance == null) {
            instance = new ChatUtils();
        }
        return instance;
    }

    public void init(Context context, int type) {
        this.context = context;
        // type indexes AppConfig.appChannels directly, so a value outside the array makes init
        // throw ArrayIndexOutOfBoundsException.
        appKey = AppConfig.appChannels[type];

        // The notify listener is set before onInit, and the same object is passed to onInit again
        // as its last argument.
        DemoHXSDKHelper.getInstance().setOnMessageNotifyListener(this);

        DemoHXSDKHelper.getInstance().onInit(context, "com.fennetor.merchant2", appKey, this);//第二个参数为项目包名
    }

    /**
     * 客服登录
     */
    public void startLogin(Activity activity) {
        // Opens the login screen with the customer-support chat extras and no order ID.
        activity.startActivity(buildChatIntent(activity, null, HuanxinLoginActivity.class));
    }

    /**
     * 客服电话: dials the support number that the startup reply stored.
     */
    public void callServicePhone(Activity activity) {
        IntentLauncher.dialPhone(activity, Prefs.getString("MERCHANT_PHONE"));
    }

    public void startChat(Activity activity, Long orderId, String huanxinId, String merchantPname, String merchantSmallLogo) {
        // Uses the user-chat overload, so the target is huanxinId and the pre-message names the
        // session merchant; the launched screen is still the login activity.
        activity.startActivity(buildChatIntent(activity, orderId, HuanxinLoginActivity.class, huanxinId, merchantPname, merchantSmallLogo));
    }

    /**
     * Builds a customer-support chat Intent. The target ID is AppConfig.customerSupportNames at
     * the stored server index, defaulting to 0. Sender ID, password, name and icon come from
     * Prefs. The chat type byte is 2. The template under "hx_m_cs" is added only when one is
     * stored.
     */
    public Intent buildChatIntent(Context activity, Long orderId, Class clazz) {
        int currentSelectedServer = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
        String csHuanxinId = AppConfig.customerSupportNames[currentSelectedServer];

        Intent intent = new Intent();
        intent.putExtra("pre_message", "");

        if (orderId != null) {
            intent.putExtra("order_id", orderId);
        }
        intent.putExtra("chat_from_huanxin_id", Prefs.getString("KEY_MERCHANT_HX_USER_ID"));
        intent.putExtra("chat_from_huanxin_password", Prefs.getString("KEY_MERCHANT_HX_PASSWORD"));
        intent.putExtra("chat_to_huanxin_id", csHuanxinId);
        intent.putExtra("chat_to_name", "客服MM");

        String serviceTellNumber = Prefs.getString("MERCHANT_PHONE");

        // A fixed fallback number is used when no support phone is stored or the stored one is
        // empty.
        intent.putExtra("chat_to_phone_number", TextUtils.isEmpty(serviceTellNumber) ? "02155550100" : serviceTellNumber);
        intent.putExtra("chat_from_name", "商家" + Prefs.getString("MERCHANT_NAME"));
        intent.putExtra("chat_from_user_icon", Prefs.getString("KEY_MERCHANT_SMALL_PHOTO_URL"));
        intent.putExtra("linqu_chat_type", (byte) 2);

        if (Prefs.getString("hx_m_cs") != null)
            intent.putExtra("message_template", Prefs.getString("hx_m_cs"));
        intent.setClass(activity, clazz);
        // Resets the stored count for the support ID to 0, the same key onLatestMessageNotify
        // writes when that ID sends a message.
        Prefs.saveInt(csHuanxinId, 0);
        return intent;
    }

    /**
     * 构建单聊聊天Intent<br>
     *
     * @param merchantHuanxinId 聊天对象环信ID
     * @param merchantPname     聊天对象电话
     * @param merchantSmallLogo 聊天对象头像
     */
    public Intent buildChatIntent(Context activity, Long orderId, Class clazz, String merchantHuanxinId, String merchantPname, String merchantSmallLogo) {
        // Unlike the support overload, sender fields come from SessionStore's merchant, so a
        // session merchant must exist. The target is merchantHuanxinId, and the chat type byte is
        // 3.
        int currentSelectedServer = Prefs.getIntOrDefault("KEY_CURRENT_SERVER_INDEX", 0);
        String csHuanxinId = AppConfig.customerSupportNames[currentSelectedServer];

        Intent intent = new Intent();
        intent.putExtra("pre_message", "尊敬的用户,我是id为" + SessionStore.getMerchant().getId()+ "的商家"+ SessionStore.getMerchant().getName());

        if (orderId != null) {
            intent.putExtra("order_id", orderId);
        }
        intent.putExtra("chat_from_huanxin_id", SessionStore.getMerchant().getHxUserId());
        intent.putExtra("chat_from_huanxin_password", SessionStore.getMerchant().getHxPassword());
        intent.putExtra("chat_to_huanxin_id", merchantHuanxinId);
        intent.putExtra("chat_to_name", "用户");
        // merchantPname is stored as the target's phone number; onNotificationClick passes an
        // empty string here.
        intent.putExtra("chat_to_phone_number", merchantPname);

        intent.putExtra("chat_from_name", "商家" + SessionStore.getMerchant().getName());
        intent.putExtra("chat_from_user_icon", SessionStore.getMerchant().getSmallPhotoUrl());
        intent.putExtra("chat_to_user_icon", merchantSmallLogo);
        intent.putExtra("linqu_chat_type", (byte) 3);

        if (Prefs.getString("hx_d_c") != null)
            intent.putExtra("message_template", Prefs.getString("hx_d_c"));
        intent.setClass(activity, clazz);
        // The stored count for the current support ID is reset here as well, even though this chat
        // targets merchantHuanxinId.
        Prefs.saveInt(csHuanxinId, 0);
        return intent;
    }

    /**
     * Builds the notification text as a sender label followed by the message digest. For text
     * messages, every bracketed run of two or three characters, such as "[ab]", is replaced by one
     * fixed bracketed token. The label depends on the sender ID: "customer_support" gets the
     * support label, IDs starting with "tc" or "pc" get the user label, and all others get a
     * default label.
     */
    @Override
    public String onNewMessageNotify(EMMessage message) {
        String txt;
        String digest = CommonUtils.getMessageDigest(message, context);//可直接通过sdk获取通知内容
        if (message.getType() == EMMessage.Type.TXT) {
            txt = digest.replaceAll("\\[.{2,3}\\]", "[2131230876]");
        } else {
            txt = digest;
        }

        String from;
        if ("customer_support".equals(message.getFrom())) {
            from = "客服MM:";
        } else if (message.getFrom().startsWith("tc") || message.getFrom().startsWith("pc")) {
            from = "用户:";
        } else {
            from = "示例:";
        }
        String temp = from + txt;
        return temp;
    }

    /**
     * Records messageNum under the sender's ID in Prefs and returns null; buildChatIntent later
     * resets this count for the support ID.
     */
    @Override
    public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
                                        int messageNum) {
        Prefs.saveInt(message.getFrom(), messageNum);
        return null;
    }

    @Override
    public String onSetNotificationTitle(EMMessage message) {
        return null;
    }

    @Override
    public int onSetSmallIcon(EMMessage message) {
        return 0;
    }


    /**
     * For one-to-one chats, the Intent comes from the matching buildChatIntent overload (support,
     * or user with empty phone and icon), with userId and chatType 1 added. Group chats get a bare
     * ChatActivity Intent carrying the group ID from getTo and chatType 2.
     */
    @Override
    public Intent onNotificationClick(EMMessage message) {
        Intent intent;
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if ("customer_support".equals(message.getFrom())) {
                intent = buildChatIntent(context, null, ChatActivity.class);
            } else {
                intent = buildChatIntent(context, null, ChatActivity.class, message.getFrom(), "", "");
            }
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("chatType", 1);
        } else {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("groupId", message.getTo());
            intent.putExtra("chatType", 2);
        }
        return intent;
    }

}
