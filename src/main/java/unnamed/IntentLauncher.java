/*
 * Static helpers that start screens and external actions from an Activity, Fragment or Context.
 * Most of them build an explicit Intent for one screen class, sometimes with string or boolean
 * extras under fixed keys. The deliver main screen also clears the task and finishes the caller.
 * Customer service goes through the WeChat open SDK, and dialing places a call through
 * ACTION_CALL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.merchant.activity.EditInfoSwitchActivity;
import com.fennetor.merchant.activity.EditMerchantInfoActivity;
import com.fennetor.merchant.activity.EditMerchantProfileInfoActivity;
import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.merchant.activity.RechargeActivity;
import com.fennetor.merchant.activity.RevenueActivity;
import com.fennetor.merchant.activity.SettingActivity;
import com.fennetor.merchant.activity.WebViewActivity;
import com.fennetor.v2.activity.ProductListActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class IntentLauncher {

    /**
     * 跳转到微信的客服
     */
    public static void openCustomerService(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        // The request is sent only when the installed app reports a supported API level at or
        // above this fixed threshold. Otherwise the method returns and does nothing.
        if(api.getWXAppSupportAPI() >=  620954624){
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_WX_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            api.sendReq(req);

        }
    }

    public static void openWebView(final Context context,final String webUrl ,final String title,final boolean flag) {
        // Android refuses to start an activity from a non-Activity Context that lacks
        // FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity here.
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("WEB_URL",webUrl);
        intent.putExtra("TITLE",title);
        intent.putExtra("FLAG",flag);
        context.startActivity(intent);
    }

    public static void openWebView(final Fragment fragment ,final String webUrl ,final String title,final boolean flag) {
        // The fragment must be attached, because getActivity is the Intent's source. The launch
        // itself goes through the fragment.
        Intent intent = new Intent(fragment.getActivity(),WebViewActivity.class);
        intent.putExtra("WEB_URL",webUrl);
        intent.putExtra("TITLE",title);
        intent.putExtra("FLAG",flag);
        fragment.startActivity(intent);
    }


    public static void openOrderDetail(Context context, Long id, String status) {
    }



    public static void openPlaceholder(Activity activity) {
    }

    public static void openDeliverMain(Activity activity) {
        Intent intent = new Intent(activity, DsMainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task before the
        // deliver main screen starts. finish also ends the caller, so Back cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openMerchantProfileEdit(Activity activity) {
        activity.startActivity(new Intent(activity, EditMerchantProfileInfoActivity.class));
    }

    public static void openMerchantInfoEdit(Activity activity) {
        activity.startActivity(new Intent(activity, EditMerchantInfoActivity.class));
    }

    public static void openMerchantInfoEditWithMsg(Activity activity, String msg) {
        Intent intent = new Intent(activity, EditMerchantInfoActivity.class);
        // The message is sent under KEY_INTENT_MSG, and a null msg is still added as an extra.
        intent.putExtra("KEY_INTENT_MSG", msg);
        activity.startActivity(intent);
    }

    public static void openEditInfoSwitch(Activity activity) {
        Intent intent = new Intent(activity, EditInfoSwitchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到客服
     */
    public static void openCustomerServiceFromActivity(Activity activity) {
        // Delegates with the activity as the Context, so the same API-level check applies.
        openCustomerService(activity);
    }

    public static void openRecharge(Activity activity) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivity(intent);
    }

    public static void openRevenue(Activity activity) {
        Intent intent = new Intent(activity, RevenueActivity.class);
        activity.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    public static void openProductList(Activity activity) {
        Intent intent = new Intent(activity, ProductListActivity.class);
        activity.startActivity(intent);
    }

    public static void openOrders(Activity activity) {
        Intent intent = new Intent(activity, OrderActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开拨号
     *
     * @param phone 电话号码
     */
    public static void dialPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Each of _, /, - and ; becomes a comma before the tel: URI is built. For example,
            // "010-123;456" becomes "010,123,456". All four characters are literal in a regex, so
            // replaceAll matches them as written.
            String phoneNumber = phone.replaceAll("_", ",").replaceAll("/", ",");
            phoneNumber = phoneNumber.replaceAll("-", ",").replaceAll(";", ",");
            // ACTION_CALL places the call without opening the dialer, and it needs the CALL_PHONE
            // permission to be granted.
            context.startActivity(new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        }
    }

}
